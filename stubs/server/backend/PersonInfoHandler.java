/* Backend replacement (stubs/server): commands of the personal-information module (modules/personinfo/manager/
 * PersonInfoManager) and the profile read (CommonApi GetUserInfoMation) and region list (GetAreaList) it uses.
 * State: each person's profile fields (Sex, Birthday, Blood, Dream, address, TeDianList, Avatar) on the user rows,
 * table "familyPhotos" (Id, UserId, PhotoUrl, Cover), seed sections "profileLabels" and "areas". */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PersonInfoHandler implements Handler {

    private final BackendServer server;
    private int nextId = 1;

    public PersonInfoHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetUserInfoMation", this::detail);
        commands.put("AddUpdateUserExtion", this::updateExtension);
        commands.put("UpdateUserInfoTeDian", this::updateFeatures);
        commands.put("ProfileLabelList", call -> server.section("profileLabels").getJSONArray("labels"));
        commands.put("UpdateUserInfoAddress", this::updateAddress);
        commands.put("GetAreaList", call -> server.section("areas"));
        commands.put("GetUserFamilyPhoto", this::photos);
        commands.put("AddUserFamilyPhoto", this::addPhotos);
        commands.put("RemoveUserFamilyPhoto", this::removePhoto);
        commands.put("UpdateUserFamilyPhoto", this::setCover);
    }

    private JSONObject person(String userId) {
        JSONObject user = server.user(userId);
        if (user == null) {
            throw Call.fail(0, "用户不存在");
        }
        return user;
    }

    /** AccountDetail: the person's account fields, profile, family members (a child's parents) and album summary. */
    private Object detail(Call call) {
        JSONObject user = person(call.str("usercode"));
        String childId = call.str("studentUserId") == null || call.str("studentUserId").isEmpty() ? null : call.str("studentUserId");
        JSONObject child = server.isParent(user) ? server.user(childId != null ? childId : user.getJSONArray("Children").getString(0)) : null;
        JSONObject detail = server.account(user, child); // a parent's account carries the child's class
        for (String key : new String[]{"Birthday", "Blood", "Dream", "ProvinceCode", "ProvinceName", "CityCode", "CityName",
                "CountyCode", "CountyName", "Address", "Avatar"}) {
            detail.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        detail.put("Sex", user.getIntValue("Sex"));
        detail.put("TeDianList", user.getJSONArray("TeDianList") == null ? new JSONArray() : user.getJSONArray("TeDianList"));
        JSONArray family = new JSONArray();
        for (JSONObject parent : server.rows("users")) {
            if (server.isParent(parent) && parent.getJSONArray("Children").contains(user.getString("UserId"))) {
                JSONObject f = new JSONObject(true);
                f.put("Id", parent.getString("UserId"));
                f.put("Avatar", parent.getString("Avatar"));
                f.put("Relatioship", parent.getString("Relationship"));
                f.put("Tel", parent.getString("Mobile"));
                f.put("School", parent.getString("SchoolCode"));
                f.put("StudentUserId", user.getString("UserId"));
                f.put("StudentTrueName", user.getString("TrueName"));
                f.put("IsMaster", 1);
                f.put("Status", 1);
                family.add(f);
            }
        }
        detail.put("FamilyList", family);
        List<JSONObject> photos = photosOf(user.getString("UserId"));
        detail.put("UserFamilyPhotoCount", photos.size());
        String cover = "";
        for (JSONObject photo : photos) {
            if (cover.isEmpty() || photo.getIntValue("Cover") == 1) {
                cover = photo.getString(photo.containsKey("CoverUrl") ? "CoverUrl" : "PhotoUrl");
            }
        }
        detail.put("UserFamilyPhotoCover", cover);
        return detail;
    }

    /** AddUpdateUserExtion: sex (0 girl, 1 boy), blood, birthday, and the text wcontext (shown as the dream). */
    private Object updateExtension(Call call) {
        JSONObject user = person(call.str("usercode"));
        if (call.str("sex") != null) {
            int sex = call.num("sex", -1);
            if (sex != 0 && sex != 1) {
                throw Call.fail(0, "性别错误");
            }
            user.put("Sex", sex);
        }
        if (call.str("blood") != null) {
            user.put("Blood", call.str("blood"));
        }
        if (call.str("birthday") != null) {
            String birthday = call.str("birthday");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}.*") || birthday.substring(0, 10).compareTo(today()) > 0) {
                throw Call.fail(0, "生日错误");
            }
            user.put("Birthday", birthday);
        }
        if (call.str("wcontext") != null) {
            user.put("Dream", call.str("wcontext"));
        }
        return "";
    }

    /** UpdateUserInfoTeDian: the tags, joined with "|". */
    private Object updateFeatures(Call call) {
        JSONObject user = person(call.str("userId"));
        JSONArray tags = new JSONArray();
        String joined = call.str("tedian");
        if (joined != null) {
            for (String tag : joined.split("\\|")) {
                if (!tag.trim().isEmpty() && !tags.contains(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        user.put("TeDianList", tags);
        return "";
    }

    private Object updateAddress(Call call) {
        JSONObject user = person(call.str("userId"));
        if (call.str("prvCode") == null || call.str("prvCode").isEmpty()) {
            throw Call.fail(0, "请选择省份");
        }
        user.put("ProvinceCode", call.str("prvCode"));
        user.put("ProvinceName", call.str("prvName"));
        user.put("CityCode", call.str("cityCode"));
        user.put("CityName", call.str("cityName"));
        user.put("CountyCode", call.str("countyCode"));
        user.put("CountyName", call.str("countyName"));
        user.put("Address", call.str("address"));
        return "";
    }

    // ---- family photos -------------------------------------------------------------------------

    private List<JSONObject> photosOf(String userId) {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject photo : server.rows("familyPhotos")) {
            if (photo.getString("UserId").equals(userId)) {
                photos.add(photo);
            }
        }
        photos.sort((a, b) -> b.getString("CreateDate").compareTo(a.getString("CreateDate")));
        return photos;
    }

    private Object photos(Call call) {
        person(call.str("usercode"));
        List<JSONObject> photos = photosOf(call.str("usercode"));
        int size = Math.max(1, call.num("ps", 16));
        int index = Math.max(1, call.num("p", 1));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(photos.size(), index * size); i++) {
            list.add(photos.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("List", list);
        page.put("PageIndex", index);
        page.put("TotalPage", (photos.size() + size - 1) / size);
        page.put("TotalItemCount", photos.size());
        return page;
    }

    /** AddUserFamilyPhoto: photourl holds one or more uploaded URLs joined with "|"; answers the new photos. */
    private Object addPhotos(Call call) {
        JSONObject user = person(call.str("usercode"));
        String urls = call.str("photourl");
        if (urls == null || urls.trim().isEmpty()) {
            throw Call.fail(0, "请选择照片");
        }
        JSONArray added = new JSONArray();
        for (String url : urls.split("\\|")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JSONObject photo = new JSONObject(true);
            photo.put("Id", "fp" + (nextId++));
            photo.put("UserId", user.getString("UserId"));
            photo.put("PhotoName", url.substring(url.lastIndexOf('/') + 1));
            photo.put("PhotoUrl", url.trim());
            photo.put("Category", 2);
            photo.put("CreateDate", now());
            photo.put("Cover", 0);
            server.table("familyPhotos").add(photo);
            added.add(photo);
        }
        return added;
    }

    private Object removePhoto(Call call) {
        JSONObject photo = server.find("familyPhotos", "Id", call.str("id"));
        if (photo == null) {
            throw Call.fail(0, "照片不存在");
        }
        String sender = call.login().getString("userId");
        if (sender != null && !sender.equals(photo.getString("UserId")) && !isFamilyOf(sender, photo.getString("UserId"))) {
            throw Call.fail(0, "无权删除该照片");
        }
        server.table("familyPhotos").remove(photo);
        return "";
    }

    /** UpdateUserFamilyPhoto (iscover 1): the photo becomes the cover, its picture the cropped one (url). */
    private Object setCover(Call call) {
        JSONObject photo = server.find("familyPhotos", "Id", call.str("id"));
        if (photo == null) {
            throw Call.fail(0, "照片不存在");
        }
        for (JSONObject other : photosOf(photo.getString("UserId"))) {
            other.put("Cover", 0);
        }
        photo.put("Cover", call.num("iscover", 1));
        if (call.str("url") != null && !call.str("url").isEmpty()) {
            photo.put("CoverUrl", call.str("url"));
        }
        return "";
    }

    private boolean isFamilyOf(String parentId, String childId) {
        JSONObject parent = server.user(parentId);
        return parent != null && server.isParent(parent) && parent.getJSONArray("Children").contains(childId);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
