/*
 * Maps each tracked app feature or tap target to two strings used when recording a statistics
 * event: getEventName gives a lowercase snake_case key, and getName gives a Chinese display label.
 * Both methods are declared abstract at the end of the enum, so every constant carries its own
 * body that overrides them, and a new constant without both bodies will not compile. The enum
 * holds no fields and offers no lookup from key to constant, so callers pick a constant directly
 * and read its strings.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 统计事件常量
 */
public enum UmengStatisticalEventSource {

    NOTICE {
        // The key is a hard-coded literal, not derived from name(), so renaming the constant
        // leaves the returned key unchanged, while editing the literal changes the key every
        // caller receives.
        public String getEventName() {
            return "notice";
        }

        // getName is the human-readable side; nothing inside this enum reads it, so it matters
        // only to callers that show or log the label.
        @Override
        public String getName() {
            return "通知";
        }
    },

    /**
     * Keys mostly follow the constant name in lowercase, as here, where CHECK_WORK_ATTENDANCE
     * gives check_work_attendance; VISITORS_RECORD further down does not follow this pattern.
     */
    CHECK_WORK_ATTENDANCE {
        public String getEventName() {
            return "check_work_attendance";
        }

        @Override
        public String getName() {
            return "考勤";
        }
    },

    RECIPES {
        public String getEventName() {
            return "recipes";
        }

        @Override
        public String getName() {
            return "食谱";
        }
    },

    /**
     * The key keeps the constant's own spelling, repice_add_food, so any code that matches on the
     * key string must use exactly this text.
     */
    REPICE_ADD_FOOD {
        public String getEventName() {
            return "repice_add_food";
        }

        @Override
        public String getName() {
            return "食谱添加食物";
        }
    },

    MORNING_CHECK {
        public String getEventName() {
            return "morning_check";
        }

        @Override
        public String getName() {
            return "晨检";
        }
    },

    LEAVE {
        public String getEventName() {
            return "leave";
        }

        @Override
        public String getName() {
            return "请假";
        }
    },

    CLASS_EVALUATION {
        public String getEventName() {
            return "class_evaluation";
        }

        @Override
        public String getName() {
            return "班级评价";
        }
    },

    PARENT_EVALUATION {
        public String getEventName() {
            return "parent_evaluation";
        }

        @Override
        public String getName() {
            return "家长评价";
        }
    },

    CLASS_ALBUM {
        public String getEventName() {
            return "class_album";
        }

        @Override
        public String getName() {
            return "班级相册";
        }
    },

    /**
     * The labels here and in CLASS_INFORMATION share the same text before the underscore, which
     * groups both entries under one archive-management heading within the label itself.
     */
    FILE_MANAGEMENT {
        public String getEventName() {
            return "file_management";
        }

        @Override
        public String getName() {
            return "档案管理_档案管理";
        }
    },

    CLASS_INFORMATION {
        public String getEventName() {
            return "class_information";
        }

        @Override
        public String getName() {
            return "档案管理_班级信息";
        }
    },

    BABY_ONLINE {
        public String getEventName() {
            return "baby_online";
        }

        @Override
        public String getName() {
            return "宝宝在线";
        }
    },

    /**
     * The key is visitor_record, singular, while the constant is VISITORS_RECORD, so keys cannot
     * be rebuilt by lowercasing name(); always read them through getEventName.
     */
    VISITORS_RECORD {
        public String getEventName() {
            return "visitor_record";
        }

        @Override
        public String getName() {
            return "访客记录";
        }
    },

    WEEK_PLAN {
        public String getEventName() {
            return "week_plan";
        }

        @Override
        public String getName() {
            return "周计划";
        }
    },

    RELEASE_PHOTOS {
        public String getEventName() {
            return "release_photos";
        }

        @Override
        public String getName() {
            return "发布照片";
        }
    },

    RELEASE_VIDEO {
        public String getEventName() {
            return "release_video";
        }

        @Override
        public String getName() {
            return "发布视频";
        }
    },

    PUBLISH_TEXT {
        public String getEventName() {
            return "publish_text";
        }

        @Override
        public String getName() {
            return "发布文字";
        }
    },

    /**
     * This is the entry for the curriculum section itself; several GARDEN_ constants below, such
     * as GARDEN_DETAILS, have labels that begin with this section's label.
     */
    KINDERGARTEN_BASED_CURRICULUM {
        public String getEventName() {
            return "kindergarten_based_curriculum";
        }

        @Override
        public String getName() {
            return "园本课程";
        }
    },

    FIND_AD_COLUMN {
        public String getEventName() {
            return "find_ad_column";
        }

        @Override
        public String getName() {
            return "广告栏";
        }
    },

    PARENTING {
        public String getEventName() {
            return "parenting";
        }

        @Override
        public String getName() {
            return "育儿有方";
        }
    },

    PARENT_CHILD_ACTIVITIES {
        public String getEventName() {
            return "parent_child_activities";
        }

        @Override
        public String getName() {
            return "亲子活动";
        }
    },

    XUEQU_ENTRANCE {
        public String getEventName() {
            return "xuequ_entrance";
        }

        @Override
        public String getName() {
            return "学趣入口";
        }
    },

    /**
     * The three recommendation slots differ only by the trailing digit 1, 2 or 3 in both key and
     * label; there is no index parameter, so another slot needs another constant.
     */
    RECOMMEND_AD1 {
        public String getEventName() {
            return "recommend_ad1";
        }

        @Override
        public String getName() {
            return "最新内容推荐位1";
        }
    },

    RECOMMEND_AD2 {
        public String getEventName() {
            return "recommend_ad2";
        }

        @Override
        public String getName() {
            return "最新内容推荐位2";
        }
    },

    RECOMMEND_AD3 {
        public String getEventName() {
            return "recommend_ad3";
        }

        @Override
        public String getName() {
            return "最新内容推荐位3";
        }
    },

    /**
     * The five GAME_ constants share one label prefix before the underscore, and their keys share
     * the prefix game_, so grouping by either text yields the same five entries.
     */
    GAME_RESTAURANT {
        public String getEventName() {
            return "game_restaurant";
        }

        @Override
        public String getName() {
            return "益智游戏榜_美味餐厅";
        }
    },

    GAME_SUPERMARKET {
        public String getEventName() {
            return "game_supermarket";
        }

        @Override
        public String getName() {
            return "益智游戏榜_达达小超市";
        }
    },

    GAME_HOUSEWORK {
        public String getEventName() {
            return "game_housework";
        }

        @Override
        public String getName() {
            return "益智游戏榜_家务大整理";
        }
    },

    GAME_DRIVER {
        public String getEventName() {
            return "game_driver";
        }

        @Override
        public String getName() {
            return "益智游戏榜_汽车小司机";
        }
    },

    GAME_MATH {
        public String getEventName() {
            return "game_math";
        }

        @Override
        public String getName() {
            return "益智游戏榜_达达学数学";
        }
    },

    RANKING_LIST {
        public String getEventName() {
            return "ranking_list";
        }

        @Override
        public String getName() {
            return "排行榜";
        }
    },

    /**
     * GROWTH_ARCHIVES and the two entries after it share the growth_archives key prefix, but their
     * labels have no common prefix, so the grouping is visible only in the keys.
     */
    GROWTH_ARCHIVES {
        public String getEventName() {
            return "growth_archives";
        }

        @Override
        public String getName() {
            return "成长档案";
        }
    },

    GROWTH_ARCHIVES_GENERATE_FILES {
        public String getEventName() {
            return "growth_archives_generate_files";
        }

        @Override
        public String getName() {
            return "生成档案";
        }
    },

    GROWTH_ARCHIVES_PHOTO_ALBUM {
        public String getEventName() {
            return "growth_archives_photo_album";
        }

        @Override
        public String getName() {
            return "实物相册";
        }
    },

    TIME_AXIS {
        public String getEventName() {
            return "time_axis";
        }

        @Override
        public String getName() {
            return "时光轴";
        }
    },

    TEACHER_STUDENT_MANAGEMENT {
        public String getEventName() {
            return "teacher_student_management";
        }

        @Override
        public String getName() {
            return "师生管理";
        }
    },


    CLASS_MANAGEMENT {
        public String getEventName() {
            return "class_management";
        }

        @Override
        public String getName() {
            return "班级管理";
        }
    },

    MESSAGE_CENTER {
        public String getEventName() {
            return "message_center";
        }

        @Override
        public String getName() {
            return "消息中心";
        }
    },

    /**
     * Entering a card and modifying a card are separate events; the modify key is the entry key
     * with _modify appended.
     */
    CARD_ENTRY {
        public String getEventName() {
            return "card_entry";
        }

        @Override
        public String getName() {
            return "考勤卡录入";
        }
    },

    CARD_ENTRY_MODIFY {
        public String getEventName() {
            return "card_entry_modify";
        }

        @Override
        public String getName() {
            return "考勤卡修改";
        }
    },

    PERSONAL_DATA {
        public String getEventName() {
            return "personal_data";
        }

        @Override
        public String getName() {
            return "个人资料";
        }
    },

    SYSTEM_SETUP {
        public String getEventName() {
            return "system_setup";
        }

        @Override
        public String getName() {
            return "系统设置";
        }
    },

    UPLOAD_QUEUE {
        public String getEventName() {
            return "upload_queue";
        }

        @Override
        public String getName() {
            return "上传队列";
        }
    },

    HELP_FEEDBACK {
        public String getEventName() {
            return "help_feedback";
        }

        @Override
        public String getName() {
            return "帮助与反馈";
        }
    },

    /**
     * Submitting feedback is tracked apart from opening help and feedback above; its key is
     * help_feedback with _submission appended.
     */
    HELP_FEEDBACK_SUBMISSION {
        public String getEventName() {
            return "help_feedback_submission";
        }

        @Override
        public String getName() {
            return "帮助与反馈提交";
        }
    },
    /**
     * The popup key is distinct from find_ad_column and garden_ad_position, so each ad placement
     * is reported under its own key.
     */
    AD_POPUP{
        public String getEventName() {
            return "ad_popup";
        }

        @Override
        public String getName() {
            return "广告弹窗";
        }
    },
    /**
     * The label is the curriculum label plus a details suffix, but the key does not reuse
     * kindergarten_based_curriculum, so the two entries are linked only through their label text.
     */
    GARDEN_DETAILS {
        public String getEventName() {
            return "garden_details";
        }

        @Override
        public String getName() {
            return "园本课程详情";
        }
    },
    /**
     * COLUMN_SWITCH and COLUMN_SORT share the column_ key prefix and the same first word in their
     * labels.
     */
    COLUMN_SWITCH {
        public String getEventName() {
            return "column_switch";
        }

        @Override
        public String getName() {
            return "栏目切换";
        }
    },
    COLUMN_SORT {
        public String getEventName() {
            return "column_sort";
        }

        @Override
        public String getName() {
            return "栏目筛选";
        }
    },
    GARDEN_PERSONAL_CENTER {
        public String getEventName() {
            return "garden_personal_center";
        }

        @Override
        public String getName() {
            return "园本个人中心";
        }
    },
    GARDEN_HOME_PAGE_SEARCH {
        public String getEventName() {
            return "garden_home_page_search";
        }

        @Override
        public String getName() {
            return "园本首页搜索";
        }
    },
    /**
     * The four PUBLISH_RESOURCE_ labels put a hyphen between the group and the media type, while
     * their keys use underscores throughout.
     */
    PUBLISH_RESOURCE_PHOTOS {
        public String getEventName() {
            return "publish_resource_photos";
        }

        @Override
        public String getName() {
            return "发布资源-照片";
        }
    },
    PUBLISH_RESOURCE_VIDEOS {
        public String getEventName() {
            return "publish_resource_videos";
        }

        @Override
        public String getName() {
            return "发布资源-视频";
        }
    },
    PUBLISH_RESOURCE_AUDIO {
        public String getEventName() {
            return "publish_resource_audio";
        }

        @Override
        public String getName() {
            return "发布资源-音频";
        }
    },
    PUBLISH_RESOURCE_TEXT {
        public String getEventName() {
            return "publish_resource_text";
        }

        @Override
        public String getName() {
            return "发布资源-文字";
        }
    },
    /**
     * Both GARDEN_PERSONAL_MY_ keys carry the garden_personal prefix, but their labels drop it and
     * read only as my uploads and my favourites.
     */
    GARDEN_PERSONAL_MY_UPLOAD {
        public String getEventName() {
            return "garden_personal_my_upload";
        }

        @Override
        public String getName() {
            return "我的上传";
        }
    },
    GARDEN_PERSONAL_MY_COLLECT {
        public String getEventName() {
            return "garden_personal_my_collect";
        }

        @Override
        public String getName() {
            return "我的收藏";
        }
    },
    TEACHER_UPLOAD_STATISTICS {
        public String getEventName() {
            return "teacher_upload_statistics";
        }

        @Override
        public String getName() {
            return "教师上传统计";
        }
    },
    /**
     * The garden-selected, new-resources and hot-recommend groups each pair a _more key with a
     * _list key, and their labels follow the same hyphenated pattern of group and then action.
     */
    GARDEN_SELECTED_MORE {
        public String getEventName() {
            return "garden_selected_more";
        }

        @Override
        public String getName() {
            return "园本精选-更多";
        }
    },
    GARDEN_SELECTED_LIST {
        public String getEventName() {
            return "garden_selected_list";
        }

        @Override
        public String getName() {
            return "园本精选-列表";
        }
    },
    NEW_RESOURCES_MORE {
        public String getEventName() {
            return "new_resources_more";
        }

        @Override
        public String getName() {
            return "最新资源-更多";
        }
    },
    NEW_RESOURCES_LIST {
        public String getEventName() {
            return "new_resources_list";
        }

        @Override
        public String getName() {
            return "最新资源-列表";
        }
    },
    HOT_RECOMMEND_MORE {
        public String getEventName() {
            return "hot_recommend_more";
        }

        @Override
        public String getName() {
            return "热门推荐-更多";
        }
    },
    HOT_RECOMMEND_LIST {
        public String getEventName() {
            return "hot_recommend_list";
        }

        @Override
        public String getName() {
            return "热门推荐-列表";
        }
    },
    GARDEN_AD_POSITION {
        public String getEventName() {
            return "garden_ad_position";
        }

        @Override
        public String getName() {
            return "园本广告位";
        }
    }
    /**
     * Ends the constant list; the semicolon is required because method declarations follow the
     * constants.
     */
    ;

    /**
     * Returns the event key. Across all constants the keys are unique and use only lowercase
     * letters, digits and underscores.
     */
    public abstract String getEventName();

    /**
     * Returns the Chinese label, which is kept apart from the key so the label text can change
     * without altering what getEventName returns.
     */
    public abstract String getName();
}
