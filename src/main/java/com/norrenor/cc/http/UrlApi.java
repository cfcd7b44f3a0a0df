/*
 * Holds the server endpoint addresses the app uses, as string constants: absolute
 * share-and-download links and relative API paths grouped by feature (account, resume, jobs,
 * wallet, points, messages, tasks and partner income). No logic runs here. Every member is a
 * public static field read by name from other classes. Because the class extends BaseApi,
 * inherited members are also reachable through UrlApi. Some fields are final and others are not,
 * which changes how an edited value reaches the code that reads it.
 */
package com.norrenor.cc.http;

public class UrlApi extends BaseApi {

    /**
     * Declared final with a constant initializer, so Java inlines this string into each class that
     * reads it. Changing the value therefore needs those readers recompiled. The non-final fields,
     * by contrast, are read at runtime and can be reassigned by any code.
     */
    public static final String URL_GOODS_PARTNER = "Partner/goods_partner";

    /**
     * An absolute base ending in a slash, so a relative path from this class such as User/login
     * can be joined to it without adding a separator. Being public and non-final, it can be
     * replaced at runtime.
     */
    public static String url_test = "http://api.sample-host.example/api/";

    /**
     * The share-and-download links share one base path. DOWNLOAD_APP stops at that base, and the
     * next four entries add a numeric segment 1, 2, 3 or 4.
     */
    public static String DOWNLOAD_APP = "https://www.sample-host.example/api/user/sharedown/";//下载APP
    public static String DOWNLOAD_JOB = "https://www.sample-host.example/api/user/sharedown/1/";//下载JOB
    public static String DOWNLOAD_TASK = "https://www.sample-host.example/api/user/sharedown/2/";//下载TASK
    public static String DOWNLOAD_SJAPP = "https://www.sample-host.example/api/user/sharedown/3/";//下载sj APP
    /**
     * Ends with an open query parameter, so a caller must append a value. Appending 42 gives
     * from_uid=42, while appending nothing leaves the parameter empty.
     */
    public static String DOWNLOAD_SCODE = "https://www.sample-host.example/api/user/sharedown/4?from_uid=";//扫码下载

    /**
     * From here on, paths are relative, with no scheme or host, and take the form
     * Controller/action. The letter case of the first segment varies between entries (for example
     * Resume and resume), so copy a path exactly rather than normalising it.
     */
    public static String URL_REGISTER = "User/reg";                            // 注册
    public static String URL_REGISTER_PERFECTPERSONAL = "Resume/perfectPersonal";                            // 完善个人信息
    public static String URL_WXLOGIN = "User/wxlogin";                         // 微信登录
    public static String URL_SENDSMSCODE = "User/send_msm";                    // 短信发送
    public static String URL_QQLOGIN = "User/qqlogin";                         // QQ登录
    public static String URL_LOGIN = "User/login";                             // 普通登录
    public static String URL_FORGETPASSWORD = "User/forgetPassword";           // 忘记密码

    public static String URL_CHANGEPASSWORD = "My/changepassword";                     // 修改密码
    public static String URL_CHANGEPHONE = "My/changephone";                     // 修改电话

    public static String URL_SELRESUME = "Resume/selResume";                           // 修改求职期望
    public static String URL_SELFDESCRIPTION = "Resume/selfDescription";               // 修改自我评价
    public static String URL_ADDCERT = "resume/addcert";                               // 上传证书
    public static String URL_SELFWORK = "Resume/selfwork";                             // 工作经历
    public static String URL_DELCERT = "resume/delcert";                               // 删除证书
    public static String URL_PERFECTRESUME = "Resume/perfectResume";                   // 简历优化
    public static final String URL_DELETE_JOB = "Resume/delselfwork";                   // 删除完善经历

    public static String URL_GETINFO = "My/index";                             // 个人中心
    public static String URL_UPLOADS = "User/uploads";                         // 图片批量上传

    public static String URL_JOBSCHOICENESS = "Jobs/jobschoiceness";           // 精选职位
    public static String URL_CITYS_LIST = "JobApply/citys_list";               // 城市定位列表
    public static String URL_JOBSRECOMMEND = "Jobs/jobsrecommend";             // 首页推荐职位
    /**
     * Differs from URL_NEWESTASKS only by the trailing s; the two are separate server actions, so
     * choose between them deliberately.
     */
    public static final String URL_NEWESTASK = "JobApply/newestask";
    public static final String URL_NEWESTASKS = "JobApply/newestasks";

    public static String URL_MYAPPLY_LIST = "myapply/myapply_list";            // 我的申请列表
    public static String URL_MYAPPLY_DETAIL = "myapply/myapply_detail";        // 我的申请详情

    public static String URL_ABOUTLIST = "My/aboutlist";                       // 关于我们
    public static String URL_COLLECT_LIST = "collectjobs/collect_list";        // 职位收藏列表
    public static String URL_COLLECT_ACTION = "collectjobs/collect_action";    // 职位CURDS

    public static String URL_JOBSAPPLY = "JobApply/jobsapply";                 // 职位申请
    /**
     * Listed among the job-apply entries but uses the Partner/ prefix, the same one
     * URL_GOODS_PARTNER uses.
     */
    public static final String URL_CREATE_ORDER = "Partner/create_order";                 // 下单
    public static String URL_JOBSDETAIL = "Jobs/jobsdetail";                   // 职位详情

    public static String URL_COMPLAINTTYPES = "My/complainttypes";             // 投诉类型
    public static String URL_COMPLAINT_PRESENT = "My/complaint_present";       // 提交投诉

    public static String URL_NOOBGUIDE = "My/noobguide";                        // 获取VIP详情
    public static String URL_FEEDBACK_ACTION = "collectjobs/feedback_action";   // 反馈表单

    public static String URL_INVITELIST = "My/invitelist";                      // 邀请好友

    public static String URL_MYMONEY_TOP = "mymoney/mymoney_top";               // 钱包余额
    public static String URL_MYMONEY_LIST = "mymoney/mymoney_list";             // 钱包流水
    public static String URL_MYMONEY_YUE_LIST = "mymoney/mymoney_yue_list";     // 钱包流水(类型4,可提现金额)
    public static String URL_MYMONEY_TX_LIST = "mymoney/mymoney_tx_list";       // 钱包流水(类型5,已提现金额)

    public static String URL_JIFENLIST = "jifen/jifenlist";                    // 积分

    public static String URL_JOBSCATEGORYLIST = "Jobs/jobscategorylist";       // 职位分类
    public static final String URL_CATEGORY_TREE_SIMPLE = "CorpsJobs/category_tree_simple";       // 职位分类树
    public static String URL_SEARCHING = "Jobs/searching";                     // 职位搜索

    public static String URL_SIGNINSELECT = "spreepacks/signinselect";         // 签到查询
    public static String URL_SIGNIN = "spreepacks/signin";                     // 签到

    public static String URL_CORPS_DETAIL = "JobApply/corps_detail";           // 公司详情
    public static String URL_CORPS_JOBSLIST = "JobApply/corps_jobslist";       // 公司申请列表

    public static String URL_SYSLIST = "message/syslist";                      // 消息列表
    public static String URL_TASKSLIST = "jifen/taskslist";                    // 定时任务
    public static String URL_EDITDETIAN = "tasks/editdetian";                  // 编辑分享成功
    public static final String URL_TASKSFINISHLIST = "tasks/tasksfinishlist";        // 完成定时任务
    public static final String URL_TASKST = "jifen/taskst";                          // 任务点查询

    public static String URL_REAL_NAME = "user/real_name";                     // 实名认证
    public static final String URL_REAL_NAMEGET = "user/real_nameget";                     // 实名查询
    public static final String URL_IM_USER = "user/im_user";                         // im用户
    public static final String URL_REAL_NAME_CARD = "user/real_name_card";           // 身份证实名认证接口
    public static final String URL_CET = "user/user/Cet";

    public static String URL_TX = "mymoney/tx";                                // 提现

    public static String URL_DRAWTD = "jifen/drawtd";                          // 积分提现
    public static String URL_TASKS = "jifen/tasks";                            // 领取积分
    public static final String URL_TASKTDETIAN = "tasks/tasktdetian";                // 好友任务领取积分

    public static final String URL_DAYRESULT = "jifen/dayresult";                    // 今天积分情况

    public static String URL_CLICKMESS = "message/clickmess";                  // 消息点击统计

    public static String URL_DRAWSPREEPACKS = "spreepacks/drawspreepacks";     // 领取红包

    public static String URL_CARADV = "user/caradv";                           // 签收微信截图

    public static String URL_CANCEL_APPLY = "myapply/cancel_apply";            // 撤回申请

    public static String URL_EXCHANGELIST = "exchange/exchangelist";           // 兑换礼品列表
    public static String URL_EXCHANGEMASS = "exchange/exchangemass";           // 兑换发起

    public static String URL_SHAREFINISH = "Collectjobs/sharefinish";          // 分享完成

    /**
     * Every task endpoint below sits under one of two prefixes: task/Usertask/ for publishing and
     * managing a task, and task/Taskenroll/ for enrolling in one and reviewing submissions.
     * URL_GET_TASK_RULES closes this group yet uses the Usertask prefix.
     */
    public static final String URL_GET_TASK_TYPES = "task/Usertask/getTaskTypes";  // 获取任务类型
    public static final String URL_GET_TASK_SETTING = "task/Usertask/getTaskSetting";  // 获取任务设置

    public static final String URL_RELEASE_TASK = "task/Usertask/releaseTask";  // 发布任务
    public static final String URL_FINISH_USERTASK = "task/Usertask/finish_usertask";  // 完成任务
    public static final String URL_RESTART_USERTASK = "task/Usertask/restart_usertask";  // 重新启动任务
    public static final String URL_STOP_USERTASK = "task/Usertask/stop_usertask";  // 结束任务
    public static final String URL_RE_RELEASE_USERTASK = "task/Usertask/re_release_usertask";  // 重新发布任务

    public static final String URL_GET_USER_TASK_LIST = "task/Usertask/getUserTaskList";  // 获取当前登录用户的任务列表
    public static final String URL_GET_USER_TASK_LIST_WTIHPAY = "task/Usertask/getUserTaskListWtihPay";  // 获取任务所有状态包含未付款
    public static final String URL_GET_USER_TASK_DETAIL = "task/Usertask/getUsertaskDetail";  // 获取当前用户任务详情

    /**
     * Targets the same resource as URL_GET_USER_TASK_DETAIL, differing only by the WithPay suffix,
     * and the next entry adds WithPayLog. Keep the three suffixes distinct when editing.
     */
    public static final String URL_GET_USER_TASK_DETAIL_WITHPAY = "task/Usertask/getUsertaskDetailWithPay";  // 获取当前用户任务详情
    // 获取 发布者支付的日志信息
    public static final String URL_GET_USER_TASK_DETAIL_WITHPAYLOG = "task/Usertask/getUsertaskDetailWithPayLog";
    public static final String URL_GET_TASK_LIST = "task/Usertask/getTaskList";       // 根据任务分类查询任务列表
    public static final String URL_GET_BANNERS = "task/Usertask/getBanners";  // 获取首页banner

    public static final String URL_ENROLL_USER_TASK = "task/Taskenroll/enrollUsertask";  // 报名
    public static final String URL_REMOVE_TASK_ENROLL = "task/Taskenroll/RemoveTaskEnroll";  // 撤回
    public static final String URL_RE_SUBMIT_TASK_ENROLL = "task/Taskenroll/re_submitTaskEnroll";  // 重新提交审核
    public static final String URL_SUBMIT_TASK_ENROLL = "task/Taskenroll/submitTaskEnroll";  // 提交审核
    public static final String URL_GET_TASK_ENROLL_LIST = "task/Taskenroll/getTaskEnrollList";  // 获取任务报名列表
    public static final String URL_GET_TASK_ENROLL_DETAIL = "task/Taskenroll/getTaskEnrollDetail";  // 获取任务报名详情
    public static final String URL_GET_MY_TASK_ENROLL_LIST = "task/Taskenroll/getMyTaskEnrollList";  // 获取我的任务报名列表
    public static final String URL_REFUSE_TASK_ENROLL = "task/Taskenroll/RefuseTaskEnroll";  // 处理任务审核
    public static final String URL_FINISH_TASK_ENROLL = "task/Taskenroll/finishTaskEnroll";  // 审核通过 完成任务并打款
    public static final String URL_GET_TASK_RULES = "task/Usertask/getTaskRules";  // 获取规则

    //合伙人
    public static final String URL_GET_PARTNER_RULES= "api/Partner/rules";  // 获取规则
    /**
     * These three income paths differ only by suffix (none, ByType, FromUser). They sit under My/
     * rather than the Partner/ prefix used by URL_GOODS_PARTNER and URL_CREATE_ORDER.
     */
    public static final String URL_GET_PARTNER_INCOME= "My/getPartnerIncome";  // 获取收益
    public static final String URL_GET_PARTNER_INCOME_TYPE= "My/getPartnerIncomeByType";  // 获取收益
    public static final String URL_GET_PARTNER_INCOME_FROM_USER= "My/getPartnerIncomeFromUser";  // 获取收益
    public static final String URL_GET_MY_ADV_WEIXIN = "My/adv_weixin";
}
