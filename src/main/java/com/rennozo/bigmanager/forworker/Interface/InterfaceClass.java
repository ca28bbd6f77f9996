/*
 * Holds the request addresses the app calls, plus two pieces of process-wide mutable state. Each
 * address is a constant built by appending a controller/action path to the base string GEN. BANNER
 * is a shared, non-final list for the announcement carousel, and GONGDANSTUSAT is a shared integer
 * flag. Both live for the life of the process, and any class can read or overwrite them.
 */
package com.rennozo.bigmanager.forworker.Interface;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are declared, so callers use the class name directly and never need an
 * instance.
 */
public class InterfaceClass {
    /**
     * Base prefix for every endpoint below. It ends in a slash, so each constant appends a path
     * without a leading one. All of these fields are compile-time constants, so Java copies the
     * final strings into every class that reads them; after changing GEN, rebuild all code that
     * uses these names.
     */
    public static final String GEN = "https://www.backend-api.example/V1/";

    /**
     * The Login-prefixed paths cover sign-in and password reset. The sign-out call, LOGINOUT, sits
     * under the Staff prefix instead.
     */
    public static final String LOGIN = GEN + "Login/staffLogin";//   登录
    public static final String FORGETPWD = GEN + "Login/staffForgetPwd";//   忘记密码
    /**
     * The Common-prefixed paths (verification code, banner, notice detail, area notice, image and
     * video upload) are not tied to either the Staff or the Manager group.
     */
    public static final String VERIFICATION = GEN + "Common/sendVerify";//   忘记密码获取验证码
    public static final String GETBANNER = GEN + "Common/getBanner";//   首页展示图片
    public static final String UPLOADPOSITION = GEN + "Staff/uploadPosition";//   位置信息上传
    /**
     * The Staff/, Manager/, workOrder/, WorkOrder/ and ShowFarm/ prefixes are interleaved through
     * the list rather than kept together, so find an endpoint by constant name, not by position.
     */
    public static final String INDEX = GEN + "Staff/index";//   获取首页统计数量
    public static final String GETGREENINFO = GEN + "Staff/getGreenInfo";//   苗木信息详情
    /**
     * This is the same path string as GETASSETCHECKLIST, so both names send requests to one
     * endpoint.
     */
    public static final String ASSETCHECKLIST = GEN + "Staff/getAssetCheckList";//   资产抽点列表
    public static final String CLOCK = GEN + "Staff/clock";//   签到签退
    public static final String CLOCKRECORD = GEN + "Staff/clockRecord";//   签到签退记录
    public static final String LOGINOUT = GEN + "Staff/loginOut";//   退出登录
    public static final String MESSAGELIST = GEN + "Staff/messageList";//   消息列表
    public static final String MESSAGEINFO = GEN + "Staff/messageInfo";//   消息详情
    public static final String MAILLIST = GEN + "Staff/mailList";//   站内信列表
    public static final String EMPTYMESSAGE = GEN + "Staff/emptyMessage";//   清空消息列表
    public static final String COMPLETEINSPECT = GEN + "Staff/completeInspect";//   结束巡检
    public static final String INSPECTINFO = GEN + "Staff/inspectInfo";//   巡检详情
    /**
     * The Manager-prefixed paths start here and recur further down between Staff entries.
     */
    public static final String GETPLANLIST = GEN + "Manager/getPlanList";//   工作计划列表
    public static final String GETVIDEOLIST = GEN + "Manager/getVideoList";//   监控列表
    public static final String GETSTAFFPOSITION = GEN + "Manager/getStaffPosition";//   获取员工位置
    public static final String GETNOTICEDETAIL = GEN + "Common/getNoticeDetail";//   获取公告详情
    public static final String MEMORANDUMLIST = GEN + "Manager/memorandumList";//   备忘录列表
    public static final String COMPLAINTLIST = GEN + "Manager/complaintList";//   投诉列表
    public static final String COMPLAINTINFO = GEN + "Manager/complaintInfo";//   投诉详情
    public static final String DELMEMORANDUM = GEN + "Manager/delMemorandum";//   删除备忘录
    public static final String ADDMEMORANDUM = GEN + "Manager/addMemorandum";//   添加备忘录
    public static final String EDITMEMORANDUM = GEN + "Manager/editMemorandum";//   编辑备忘录
    public static final String PROPERTY = GEN + "Manager/property";//   获取巡检时需要抽点的资产
    public static final String REPAIRINFO = GEN + "Staff/repairInfo";//   报修单详情
    /**
     * The paths from here through COMPLETEEXPRESS use the segment "workOrder" with a lowercase w,
     * while UNTREATEDWORKORDER and the two after it use "WorkOrder". Each string is sent exactly
     * as written.
     */
    public static final String WORKORDERLIST = GEN + "workOrder/workOrderList";//   工单列表
    public static final String GETEXPRESSINFO = GEN + "workOrder/getExpressInfo";//     快递单详情
    public static final String ORDERTAKING = GEN + "workOrder/orderTaking";//     抢单
    public static final String GETREPAIRINFO = GEN + "workOrder/getRepairInfo";//     其他工单详情
    public static final String COMPLETEREPAIR = GEN + "workOrder/completeRepair";//     其他工单结束
    public static final String COMPLETEEXPRESS = GEN + "workOrder/completeExpress";//     快递单结束
    public static final String DEALTMAINTAIN = GEN + "Manager/dealtMaintain";//   待处理保养单
    public static final String MAINTAINLIST = GEN + "Staff/maintainList";//   保养单列表
    public static final String MAINTAININFO = GEN + "Staff/maintainInfo";//   保养信息
    public static final String GETMAINTAININFO = GEN + "Staff/getMaintainInfo";//   保养单详情
    public static final String ADDPLANT = GEN + "Manager/addPlant";//   添加保养绿植列表
    public static final String DEALTASSET = GEN + "Manager/dealtAsset";//   待处理资产抽点
    public static final String GETASSETCHECKLIST = GEN + "Staff/getAssetCheckList";//   资产抽点任务列表
    public static final String GETASSETINFO = GEN + "Staff/getAssetInfo";//   资产抽点详情
    public static final String UPLOADASSET = GEN + "Staff/uploadAsset";//   上传资产抽点
    public static final String PUBLISHPLAN = GEN + "Manager/publishPlan";//   发布工作计划
    public static final String GETSTAFFINFO = GEN + "Staff/getStaffInfo";//   获取员工基础信息
    public static final String EDITPLAN = GEN + "Manager/editPlan";//   编辑计划
    public static final String DELPLAN = GEN + "Manager/delPlan";//   删除计划
    public static final String GETBUDGETMONTH = GEN + "Manager/getBudgetMonth";//   费用预算月统计
    public static final String GETBUDGETYEAR = GEN + "Manager/getBudgetYear";//   费用预算年统计
    public static final String GETBUDGETLIST = GEN + "Manager/getBudgetList";//   费用预算年统计月份详情列表
    public static final String ARREARSPAYMENT = GEN + "Manager/arrearsPayment";//   欠费缴纳
    public static final String GETAREASBASIC = GEN + "Manager/getAreasBasic";//   获取管理区域列表 管理者
    public static final String GETAREASGREEN = GEN + "Staff/getAreasGreen";//   获取管理区域列表 员工
    public static final String GETAREASNOTICE = GEN + "Common/getAreasNotice";//   获取系统区域列表 员工 管理者
    /**
     * The ShowFarm-prefixed paths cover listing, detail, deletion, publishing and comments. They
     * appear in two separate runs in this list.
     */
    public static final String SHOWFARMLIST = GEN + "ShowFarm/showFarmList";//   作物/庄台
    public static final String GETEQUIPMENTINFO = GEN + "Staff/getEquipmentInfo";//   获取设备信息
    public static final String GETSHOWFARM = GEN + "ShowFarm/getShowFarm";//   庄台详情
    public static final String DELSHOWFARM = GEN + "ShowFarm/delShowFarm";//   删除作物/庄台
    public static final String EQUIPMENTRECORD = GEN + "Staff/equipmentRecord";//   设备维修标准记录
    public static final String LOOKMAINTAINRESULT = GEN + "Staff/lookMaintainResult";//   查看保养结果
    public static final String SUBMITMAINTAIN = GEN + "Staff/submitMaintain";//   保养绿植
    public static final String LOOKASSETRESULT = GEN + "Staff/lookAssetResult";//   查看资产抽点结果
    public static final String SUBMITASSET = GEN + "Staff/submitAsset";//   提交资产抽点的结果
    public static final String EQUIPMENTLIST = GEN + "Manager/equipmentList";//   设备维护单列表
    public static final String DEALTEQUIPMENTREPAIR = GEN + "Manager/dealtEquipmentRepair";//   待处理设备维修单
    public static final String EQUIPMENTREPAIRLIST = GEN + "Staff/equipmentRepairList";//   设备维修单列表
    public static final String EQUIPMENTREPAIRINFO = GEN + "Staff/equipmentRepairInfo";//   设备维修单详情
    public static final String EQUIPMENTREPAIR = GEN + "Staff/equipmentRepair";//   提交设备维修结果
    public static final String COMPLETEEQUIPMENTREPAIR = GEN + "Staff/completeEquipmentRepair";//   结束设备维修
    public static final String GETQUALITYLIST = GEN + "Staff/getQualityList";//   质量验收列表
    public static final String GETQUALITYINFO = GEN + "Staff/getQualityInfo";//   质量验收详情
    public static final String GREENCOMPLETE = GEN + "Staff/greenComplete";//   绿化施工结束
    public static final String GETCONSTRUCTIONINFO = GEN + "Staff/getConstructionInfo";//   种植比例详情
    public static final String GETCONSTRUCTIONLIST = GEN + "Staff/getConstructionList";//   种植比例列表
    public static final String GETDECORATIONINFO = GEN + "Staff/getDecorationInfo";//   装修施工详情
    public static final String GETDECORATIONLIST = GEN + "Staff/getDecorationList";//   装修施工列表
    public static final String GREENRECORDLIST = GEN + "Staff/greenRecordList";//   工程竣工档案列表
    public static final String GREENRECORDINFO = GEN + "Staff/greenRecordInfo";//   工程竣工档案详情
    public static final String LEAVE = GEN + "Staff/leave";//   请假申请
    public static final String AVAILABILITY = GEN + "Staff/availability";//   轮班申请
    public static final String GETCOMMENTLIST = GEN + "ShowFarm/getCommentList";//   获取评论
    public static final String DELCOMMENT = GEN + "ShowFarm/delComment";//   删除评论
    public static final String COMMENTSHOWFARM = GEN + "ShowFarm/commentShowFarm";//   评论作物/庄台
    public static final String PUBLISHSHOWFARM = GEN + "ShowFarm/publishShowFarm";//   发布作物/庄台
    public static final String GETWORKREGION = GEN + "Staff/getWorkRegion";//   工作区域接口
    /**
     * The upload endpoints live under Common, so both staff and manager screens use the same
     * paths.
     */
    public static final String UPLOADIMG = GEN + "Common/uploadImg";//  上传图片
    public static final String UPLOADVIDEO = GEN + "Common/uploadVideo";//  上传视频
    /**
     * These three use the capitalised "WorkOrder" segment, unlike the earlier work-order
     * constants.
     */
    public static final String UNTREATEDWORKORDER = GEN + "WorkOrder/untreatedWorkOrder";//  未处理工单列表
    public static final String DISTRIBUTIONINFO = GEN + "WorkOrder/distributionInfo";//  配送单详情
    public static final String COMPLETEDISTRIBUTION = GEN + "WorkOrder/completeDistribution";//  配送单签收
    public static final String EQUIPMENTINSPECT = GEN + "Staff/equipmentInspect";//  楼层检查


    //公告的轮播图
    public static List<String> BANNER = new ArrayList<String>();
    /**
     * This is a plain mutable static with no reset here, so a value set by one screen persists for
     * every other reader until it is reassigned or the process ends. It is not volatile, so a
     * write from another thread carries no visibility guarantee.
     */
    public static int GONGDANSTUSAT = 0;//  获取信息0，页面不刷新，1页面刷新

}
