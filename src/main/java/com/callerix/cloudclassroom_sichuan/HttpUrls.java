/*
 * Holds the server addresses the app calls, as string constants. Two base addresses come first,
 * and every endpoint except the about and help pages is built by appending a path to one of them,
 * so moving the server means editing only the bases. Endpoints under the /tm context use HTTP, the
 * three /portal pages use HTTP_GW, and the about and help pages are full addresses on a separate
 * host.
 */
package com.callerix.cloudclassroom_sichuan;

/**
 * Every field is static final and built only from literals, so each is a compile-time constant
 * that javac copies into any class that reads it; after changing a base, every class using these
 * fields must be recompiled, not just this one.
 */
public class HttpUrls {
	/**
	 * Gateway root with no context path; only the /portal endpoints, which are the news list,
	 * topic list and news detail, are built on it.
	 */
	public static final String HTTP_GW = "http://203.0.113.10";	
	/**
	 * The gateway root plus /tm. It is written out as its own literal rather than built from
	 * HTTP_GW, so the two must be kept on the same host by hand.
	 */
	public static final String HTTP = "http://203.0.113.10/tm";
	public static final String LOGIN_URL = HTTP + "/device/login.do";//登陆
	public static final String VERSION_CHECK_URL = HTTP + "/device/version_check.do";//检查版本
	/**
	 * Unlike the /device endpoints, this names a static file, the APK fetched for an update, under
	 * the /app path.
	 */
	public static final String UPDATE_URL = HTTP + "/app/CloudClassRoom.apk";//更新
	/**
	 * Ends with an open query parameter, so callers append the category id straight onto the
	 * string.
	 */
	public static final String URL_SYWEB = HTTP_GW + "/portal/info!mobileInfoList.action?info.category_id=";//首页新闻列表
	/**
	 * The '!' is part of the literal path, so course!list.do and course.do on the next line are
	 * two distinct endpoints that share the course prefix.
	 */
	public static final String COURSE_LIST_URL = HTTP + "/device/course!list.do";//获取课程
	public static final String COURSE_URL = HTTP + "/device/course.do";//获取课程
	public static final String QUIT_URL = HTTP + "/device/group!quit.do";//退出集合圈
	public static final String JOIN_URL = HTTP + "/device/group!join.do";//申请加入集合圈
	public static final String USER_RECORD_URL = HTTP + "/device/user_record.do";//获取用户学习记录
	public static final String GROUP_USER_URL = HTTP + "/device/group!user.do";//获取集合圈成员
	public static final String GROUP_URL = HTTP + "/device/group!list.do";//集合圈
	public static final String INFO_URL = HTTP + "/device/info!pop.do";//头条新闻详情
	public static final String Reply_URL = HTTP + "/device/discuss!reply.do";//评论帖子
	public static final String Thread_URL = HTTP + "/device/discuss!thread.do";//发帖子
	public static final String Post_URL = HTTP + "/device/discuss!post.do";//评论或回复评论
	public static final String NOTICE_REGISTER_URL = HTTP + "/device/notice!register.do";//注册公告
	public static final String UPLOAD_AVATAR_URL = HTTP + "/device/upload_avatar.do";//上传头像
	public static final String CHANGE_PASSWORD_URL = HTTP + "/device/change_password.do";//修改密码
	public static final String TEACHING_COURSE_URL = HTTP + "/device/clazz!schedule.do";//获取排课
	public static final String NOTICE_URL = HTTP + "/device/notice.do";//获取公告
	public static final String TEST_URL = HTTP + "/device/exam_user!getExamList.do";//获取试卷
	public static final String EXAM_URL = HTTP + "/device/exam_user!classExam.do";//获取试卷（集合圈）
	public static final String COURSE_EXAM_URL = HTTP + "/device/course_exam!start.do";//开始考试
	/**
	 * Full address on another host, independent of HTTP and HTTP_GW, so changing the bases leaves
	 * it and URL_BZZX untouched.
	 */
	public static final String URL_GYWM = "http://www.training-portal.example/ipad_install/jiangxi/aboutus.html";//关于我们
	public static final String PHOTO_URL = HTTP + "/device/photo.do";//相册
	public static final String PHOTO_DELETE_URL = HTTP + "/device/photo!delete.do";//删除照片
	/**
	 * Open-ended like URL_SYWEB: the PDF name is appended after name=.
	 */
	public static final String URL_PDF = HTTP + "/device/pdf.do?name=";//PDF文件
	public static final String URL_BZZX = "http://www.training-portal.example/ipad_install/jiangxi/index.html";//帮助中心
	public static final String SEARCH_URL = HTTP + "/device/search.do";//搜索
	public static final String SUBJECT_URL = HTTP + "/device/subject.do";//所有专题
	public static final String MICRO_URL = HTTP + "/device/subject!microcourse.do";//专题下微课程
	public static final String CLASS = HTTP + "/device/clazz.do";//班级
	public static final String CLAZZ_COURSE_URL = HTTP + "/device/clazz!course.do";//获取班级课程
	public static final String CHAT_URL = HTTP + "/device/chat.do";//班级聊天
	public static final String CHAT_SUBMIT_URL = HTTP + "/device/chat!submit.do";//提交聊天
	public static final String COMMENT_LIST_URL = HTTP + "/device/comment!list.do";//查看评论
	public static final String COMMENT_SEND_URL = HTTP + "/device/comment!send.do";//发表评论
	public static final String CLASS_USER_URL = HTTP + "/device/clazz!user.do";//班级成员
	public static final String COURSE_ASSIGN_URL = HTTP + "/device/course!assign.do";//提交作业
	public static final String COURSE_NOTE_SAVE_URL = HTTP + "/device/course_note!save.do";//课程笔记提交
	public static final String COURSE_NOTE_URL = HTTP + "/device/course_note.do";//课程笔记查看
	public static final String CATEGORY_URL = HTTP + "/device/category.do";//新闻分类
	public static final String DATETIME_URL = HTTP + "/device/datetime.do";//当前时间
	public static final String DISCUSSION_LIST_URL = HTTP + "/device/discuss!list.do";//集合圈活动
	public static final String CLASS_STUDY_STAGES_URL = HTTP + "/device/clazz!classStudyStages.do";//班级学习阶段
	public static final String SEND_NOTICE_URL = HTTP + "/device/notice!send.do";//发送公告
	public static final String PHOTO_UPLOAD_URL = HTTP + "/device/photo!upload.do";//上传照片
	public static final String USER_COURSE_URL = HTTP + "/device/user_course.do";//个人已选课程
	public static final String ALL_USER_COURSE_URL = HTTP + "/device/user_course!all.do";//个人全部课程
	public static final String USER_CLASS = HTTP + "/device/user_class.do";//个人班级
	public static final String CHANNEL_URL = HTTP + "/device/channel.do";//推荐频道
	public static final String COURSE_UNELECTIVE_URL = HTTP + "/device/course!unelective.do";//取消选课
	public static final String USER_STATUS_URL = HTTP + "/device/user_status.do";//个人学习状态
	public static final String PHOTO_ZANCOUNT_URL = HTTP + "/device/photo!zancount.do";//点赞数
	public static final String COURSE_ELECTIVE_URL = HTTP + "/device/course!elective.do";//选课
	public static final String COURSE_TYPE_URL = HTTP + "/device/course!type.do";//获取课程类型
	public static final String STUDY_CLASS_APPLY = HTTP + "/device/clazz!sign.do";//班级报名
	public static final String EVALUATION_URL = HTTP + "/device/evaluation.do";//评分
	public static final String MANAGER_CLASS = HTTP+"/device/teacher_class.do";//管理的班级
	public static final String MOBILEORDERURL = HTTP_GW + "/portal/index!mobileOrder.action";//专题列表
	/**
	 * Ends at info.id= so the news id is concatenated onto it.
	 */
	public static final String MOBILEDETAIL_INFO_URL = HTTP_GW + "/portal/info!mobileDetail.action?info.id=";//新闻详情
	public static final String RECOMMEND_URL = HTTP+"/device/recommend.do";//推荐
	public static final String RECOMMEND_SUBJECT_URL = HTTP+"/device/recommend!subject.do";//推荐列表
	public static final String COURSE_CHANNEL_URL = HTTP+"/device/channel!course.do";//推荐频道课程列表
	public static final String STAGE_COURSE_URL = HTTP+"/device/course!stageCourseList.do";//阶段课程列表
	/**
	 * Ends with a slash so a course resource path can be appended directly; the joined result has
	 * no double slash only if the appended part does not start with one.
	 */
	public static final String HTTPCOURSE = HTTP + "/course/";//课程资源
	public static final String channel_hot_url = HTTP + "/device/channel!hot.do";//热门课程
	public static final String channel_newCourse_url = HTTP + "/device/channel!newCourse.do";//新到课程
	public static final String STUDY_SYNC_URL = HTTP + "/device/study_sync.do";//学习同步
	public static final String CATCH_EXCEPTION_URL = HTTP + "/device/exception!push.do";//上传异常
	public static final String GET_EXCEPTION_URL = HTTP + "/device/exception!list.do";//获取异常
	public static final String ZAN_URL = HTTP + "/device/photo!zan.do";//点赞
	public static final String RESOURCE_URL = HTTP + "/device/resource.do";//资料库
	public static final String COURSE_YEAR_URL = HTTP + "/device/course!year.do";//获取年份
	public static final String TEACHER_URL = HTTP + "/device/teacher!course.do";//获取教师课程
	public static final String TEACHER_MORE_URL = HTTP + "/device/teacher.do";//获取更多教师
	public static final String RESET_PASSWORD_URL = HTTP + "/device/reset_password.do";//重置密码

}
