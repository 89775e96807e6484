/* Backend replacement (stubs/server): commands of the class album (classalbum/api/ClassPhotoApi):
 * GetClassPhotoAlbumList, CreateClassPhotoAlbum, EditClassPhotoAlbum, RemoveClassPhotoAlbum,
 * GetClassAlbumPhotoList, RemoveClassAlbumPhoto. Albums are the table "albums", photos "albumPhotos".
 * Photos come from the upload queue: UploadFileV2 with albumnId stores each image (see BackendServer), then
 * AddGrowingV2 with targetId = album and photoUrl ("|"-joined) adds them (TimelineHandler → addPhotos). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ClassAlbumHandler implements Handler {

    private final BackendServer server;
    private int nextId = 1;

    public ClassAlbumHandler(BackendServer server) {
        this.server = server;
    }

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("GetClassPhotoAlbumList", this::albums);
        commands.put("CreateClassPhotoAlbum", this::create);
        commands.put("EditClassPhotoAlbum", this::edit);
        commands.put("RemoveClassPhotoAlbum", this::remove);
        commands.put("GetClassAlbumPhotoList", this::photos);
        commands.put("RemoveClassAlbumPhoto", this::removePhotos);
    }

    /** PageResult of ClassPhotoList: the class's albums, newest change first, with count and cover. */
    private Object albums(Call call) {
        String classCode = call.str("oldclasscode");
        List<JSONObject> albums = new ArrayList<>();
        for (JSONObject album : server.rows("albums")) {
            if (album.getString("School").equals(call.str("school")) && album.getString("ClassCode").equals(classCode)) {
                albums.add(album);
            }
        }
        albums.sort((a, b) -> b.getString("UpdateDate").compareTo(a.getString("UpdateDate")));
        List<Object> rows = new ArrayList<>();
        for (JSONObject album : albums) {
            JSONObject row = (JSONObject) album.clone();
            List<JSONObject> photos = photosOf(server, album.getString("AlbumId"));
            row.put("PhotoCount", photos.size());
            row.put("ImgUrl", photos.isEmpty() ? "" : photos.get(photos.size() - 1).getString("PhotoUrl"));
            rows.add(row);
        }
        return TimelineHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    private Object create(Call call) {
        String name = call.str("albumname");
        if (TimelineHandler.empty(name)) {
            throw Call.fail(0, "相册名称不能为空");
        }
        teacher(call);
        JSONObject album = new JSONObject(true);
        album.put("AlbumId", "al" + (nextId++));
        album.put("AlbumName", name);
        album.put("Remark", call.str("remark") == null ? "" : call.str("remark"));
        album.put("UserId", call.str("usercode"));
        album.put("userCode", call.str("usercode"));
        album.put("School", call.str("school"));
        album.put("ClassCode", call.str("oldclasscode"));
        album.put("State", "1");
        album.put("UpdateDate", TimelineHandler.now());
        server.table("albums").add(album);
        return album.getString("AlbumId");
    }

    private Object edit(Call call) {
        JSONObject album = album(server, call.str("albumid"));
        teacher(call);
        if (TimelineHandler.empty(call.str("albumname"))) {
            throw Call.fail(0, "相册名称不能为空");
        }
        album.put("AlbumName", call.str("albumname"));
        album.put("Remark", call.str("remark") == null ? "" : call.str("remark"));
        album.put("UpdateDate", TimelineHandler.now());
        return "";
    }

    private Object remove(Call call) {
        JSONObject album = album(server, call.str("albumid"));
        teacher(call);
        server.table("albumPhotos").removeIf(p -> ((JSONObject) p).getString("AlbumId").equals(album.getString("AlbumId")));
        server.table("albums").remove(album);
        return "";
    }

    /** PageResult of ClassPhotoDetail: an album's photos, newest first (the screen groups them by day). */
    private Object photos(Call call) {
        album(server, call.str("albumid"));
        List<JSONObject> photos = photosOf(server, call.str("albumid"));
        List<Object> rows = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) {
            rows.add(photos.get(i));
        }
        return TimelineHandler.page(rows, call.num("p", 1), call.num("ps", 15));
    }

    /** photoid: photo ids or photo URLs, joined by "," or "|" (the queue passes URLs of a cancelled upload). */
    private Object removePhotos(Call call) {
        String albumId = album(server, call.str("albumid")).getString("AlbumId");
        teacher(call);
        List<String> keys = Arrays.asList(call.str("photoid") == null ? new String[0] : call.str("photoid").split("[,|]"));
        int before = server.table("albumPhotos").size();
        server.table("albumPhotos").removeIf(p -> {
            JSONObject photo = (JSONObject) p;
            return photo.getString("AlbumId").equals(albumId)
                    && (keys.contains(photo.getString("PhotoId")) || keys.contains(photo.getString("PhotoUrl")));
        });
        if (server.table("albumPhotos").size() == before) {
            throw Call.fail(0, "照片不存在");
        }
        return "";
    }

    /** AddGrowingV2 with targetId: the uploaded photos (photoUrl, "|"-joined) join the album; answers their ids. */
    static Object addPhotos(BackendServer server, Call call, String albumId) {
        JSONObject album = album(server, albumId);
        String user = call.loginUser().getString("UserId");
        List<String> ids = new ArrayList<>();
        String urls = call.str("photoUrl");
        for (String url : TimelineHandler.empty(urls) ? new String[0] : urls.split("\\|")) {
            JSONObject photo = null;
            for (JSONObject row : photosOf(server, albumId)) {
                if (row.getString("PhotoUrl").equals(url)) {
                    photo = row;
                }
            }
            if (photo == null) {
                photo = new JSONObject(true);
                photo.put("PhotoId", "ph" + (server.table("albumPhotos").size() + 1) + "_" + System.nanoTime() % 100000);
                photo.put("AlbumId", albumId);
                photo.put("PhotoName", url.substring(url.lastIndexOf('/') + 1));
                photo.put("UserId", user);
                photo.put("PhotoUrl", url);
                photo.put("CreateDate", TimelineHandler.now());
                server.table("albumPhotos").add(photo);
            }
            ids.add(photo.getString("PhotoId"));
        }
        album.put("UpdateDate", TimelineHandler.now());
        return ids;
    }

    private static JSONObject album(BackendServer server, String id) {
        JSONObject album = server.find("albums", "AlbumId", id);
        if (album == null) {
            throw Call.fail(0, "相册不存在");
        }
        return album;
    }

    static List<JSONObject> photosOf(BackendServer server, String albumId) {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject photo : server.rows("albumPhotos")) {
            if (photo.getString("AlbumId").equals(albumId)) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** Albums are managed by teachers only. */
    private void teacher(Call call) {
        if (server.isParent(call.loginUser())) {
            throw Call.fail(0, "无权管理相册");
        }
    }
}
