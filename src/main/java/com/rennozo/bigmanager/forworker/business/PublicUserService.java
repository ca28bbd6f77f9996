/*
 * Wraps each server call the worker app makes in a static method, and none of them returns a value
 * or keeps state between calls. Each method first asks NetWorkState whether a network is
 * connected. If not, it shows a short toast with the no_net_connnected string and does nothing
 * else. If so, it builds a fresh HttpParams, fills in form fields, and hands context, the caller's
 * tag, a fixed endpoint and the StringCallback to HttpUtil.post. logoIn, verification, forgetpwd,
 * getAreasNotice, getNoticeDetail, getBanner, uploadImg and uploadVideo send no access_token;
 * every other method puts the caller's token first.
 */
package com.rennozo.bigmanager.forworker.business;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.tools.NetWorkState;
import com.rennozo.bigmanager.forworker.utils.HttpUtil;
import com.rennozo.bigmanager.forworker.utils.ToastUtil;

import java.io.File;

public class PublicUserService {

  // 登录
    public static void logoIn(Context context,String tag, String mobile, String password, StringCallback stringCallback) {
        // The network check comes before any params are built. When it fails, only a toast is
        // shown: no request is sent and stringCallback is never passed on or invoked. A caller
        // that opens a progress dialog before calling must close it itself in the offline case,
        // because no reply will ever arrive for it.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            // Only mobile and password are put, with no access_token field, unlike most calls
            // further down. Both values are sent exactly as given; this method does no trimming,
            // length check or null check.
            HttpParams paramsusernumber = new HttpParams();
            paramsusernumber.put("mobile", mobile);
            paramsusernumber.put("password", password);
            // The tag is passed through unchanged next to the params. Whatever HttpUtil.post does
            // with it (for example grouping or cancelling requests) is decided there, not here.
            HttpUtil.post(context, tag,"http://www.worker-api.example/V1/Login/staffLogin", paramsusernumber, stringCallback);
        }
    }
    //获取验证码
    public static void verification(Context context,String tag,String usernumber,StringCallback stringCallback) {
        // The same offline guard as logoIn applies: a toast, then return, with the callback
        // untouched. Repeated taps while offline each show a new toast and send nothing.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
        HttpParams paramsregister = new HttpParams();
        // The argument is named usernumber but is sent under the key mobile, the same key logoIn
        // and forgetpwd use for the phone number. Renaming the argument changes nothing on the
        // wire, but renaming the key would.
        paramsregister.put("mobile", usernumber);
        HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Common/sendVerify", paramsregister, stringCallback);
        }
    }
    //忘记密码
    public static void forgetpwd(Context context,String tag,String mobile, String password,String rePassword,String verify,StringCallback stringCallback) {
        // Sends four text fields in one request. This method does not check that the fields are
        // present or that they agree with each other.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
        HttpParams paramsforgetpwd = new HttpParams();
        paramsforgetpwd.put("mobile", mobile);
        // password and rePassword are both sent exactly as given. Nothing here compares them or
        // checks verify, so a mismatch or an empty code is not caught by this method and must be
        // checked before calling it if that matters.
        paramsforgetpwd.put("password", password);
        paramsforgetpwd.put("rePassword", rePassword);
        paramsforgetpwd.put("verify", verify);
        HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Login/staffForgetPwd", paramsforgetpwd, stringCallback);
        }
    }

    //资讯列表
    public static void getAreasNotice(Context context,String tag,String areas_id,String page,String limit,StringCallback stringCallback) {
        // A news list scoped by area, with no token. Unlike most list calls below, which pin limit
        // to "10", page and limit both come from the caller as strings. For example, page "2" with
        // limit "5" is sent exactly so.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetAreasNotice = new HttpParams();
            // None of the three fields has a null check, so each key is put whether or not the
            // caller supplied a value.
            paramsgetAreasNotice.put("areas_id", areas_id);
            paramsgetAreasNotice.put("page", page);
            paramsgetAreasNotice.put("limit", limit);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Common/getAreasNotice", paramsgetAreasNotice, stringCallback);
        }
    }

    //资讯详情
    public static void getNoticeDetail(Context context,String tag,String notice_id,StringCallback stringCallback) {
        // Fetches one notice by id and, like getAreasNotice, sends no access_token. notice_id is
        // expected to come from an entry in that list reply.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetNoticeDetail = new HttpParams();
            // notice_id is the only field; the offline branch above means a detail screen opened
            // without a network gets a toast and no callback.
            paramsgetNoticeDetail.put("notice_id", notice_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Common/getNoticeDetail", paramsgetNoticeDetail, stringCallback);
        }
    }

    //工单列表
    public static void workorDerlist(Context context,String tag,String access_token,String type,String status,String page,String limit,
                                     StringCallback stringCallback) {
        // A work-order list. type, status, page and limit all come from the caller, and limit is
        // not pinned as it is in clockRecord and similar calls.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsworkOrder = new HttpParams();
            // All five keys are put unconditionally. Unlike orderTaking below, this method drops
            // no field when its value is null.
            paramsworkOrder.put("access_token", access_token);
            paramsworkOrder.put("type", type);
            paramsworkOrder.put("status", status);
            paramsworkOrder.put("page", page);
            paramsworkOrder.put("limit", limit);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/workOrder/workOrderList", paramsworkOrder, stringCallback);
        }
    }

    //接单
    public static void orderTaking(Context context,String tag,String access_token,String type,String id,String w_type,
                                   String staff_id,StringCallback stringCallback) {
        // Accepts a work order identified by type and id, with two optional fields that change
        // what is sent.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsworkOrder = new HttpParams();
            paramsworkOrder.put("access_token", access_token);
            paramsworkOrder.put("type", type);
            paramsworkOrder.put("id", id);
                // w_type and staff_id are optional. When one is null, its key is left out entirely
                // rather than sent empty. A call with both null sends just three fields:
                // access_token, type and id.
                if (w_type!=null){
                    paramsworkOrder.put("w_type",w_type);}
                if (staff_id!=null){
                    paramsworkOrder.put("staff_id",staff_id);
            }
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/workOrder/orderTaking", paramsworkOrder, stringCallback);
        }
    }
    //维修工单详情
    public static void getRepairinfo(Context context,String tag,String access_token,String repair_id,String w_type,StringCallback stringCallback) {
        // Fetches a single repair order. The caller supplies the token, repair_id and w_type.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetRepairInfo = new HttpParams();
            paramsgetRepairInfo.put("access_token", access_token);
            paramsgetRepairInfo.put("repair_id", repair_id);
            // Unlike orderTaking, w_type is put here without a null check, so this method always
            // sends all three keys.
            paramsgetRepairInfo.put("w_type", w_type);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/workOrder/getRepairInfo", paramsgetRepairInfo, stringCallback);
        }
    }
    //获取通讯录
    public static void mailList(Context context,String tag,String access_token,String type,String repair_id,StringCallback stringCallback) {
        // Fetches the contact list. The two filters are optional and are checked one by one.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsmailList = new HttpParams();
            paramsmailList.put("access_token", access_token);
                // type and repair_id are each skipped when null. With both null the request
                // carries only access_token; with only repair_id set it carries two fields.
                if (type!=null){
                paramsmailList.put("type",type);}
            if (repair_id!=null){
                paramsmailList.put("repair_id",repair_id);}
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/mailList", paramsmailList, stringCallback);
        }
    }

    //获取首页轮播图
    public static void getBanner(Context context,String tag,String areas_id,StringCallback stringCallback) {
        // Fetches banners for an area with no token. The caller chooses only areas_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetBanner = new HttpParams();
            // position is fixed to "1" in this method, so every banner request sends the same
            // value and callers cannot change it through this API.
            paramsgetBanner.put("position", "1");
            paramsgetBanner.put("areas_id", areas_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Common/getBanner", paramsgetBanner, stringCallback);
        }
    }

    //上下班打卡
    public static void clock(Context context,String tag,String access_token,String is_working,StringCallback stringCallback) {
        // Posts a clock-in or clock-out. The direction is whatever string the caller passes as
        // is_working; this method does not choose or validate it.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsclock = new HttpParams();
            paramsclock.put("access_token", access_token);
            // is_working is forwarded as given. Nothing here records locally whether a shift is
            // open, so any toggle state must be kept by the caller.
            paramsclock.put("is_working", is_working);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/clock", paramsclock, stringCallback);
        }
    }

    //打卡记录列表
    public static void clockRecord(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged list of clock records in which the caller controls only the page.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsclockRecord = new HttpParams();
            paramsclockRecord.put("access_token", access_token);
            paramsclockRecord.put("page", page);
            // Page size is pinned to "10", so callers advance only page. For example, page "3"
            // asks for the third page with ten records per page.
            paramsclockRecord.put("limit", "10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/clockRecord", paramsclockRecord, stringCallback);
        }
    }

    //请假
    public static void leave(Context context,String tag,String access_token,String content,String start_time,String end_time,StringCallback stringCallback) {
        // Files a leave request made of a text reason and two times.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsleave = new HttpParams();
            paramsleave.put("access_token", access_token);
            paramsleave.put("content", content);
            // start_time and end_time are sent as strings exactly as given. Their format, and
            // whether the start comes before the end, are not checked here.
            paramsleave.put("start_time", start_time);
            paramsleave.put("end_time", end_time);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/leave", paramsleave, stringCallback);
        }
    }

    //获取工作区域
    public static void getWorkRegion(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches the work area for the token holder. access_token is the only field sent.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetWorkRegion = new HttpParams();
            paramsgetWorkRegion.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getWorkRegion", paramsgetWorkRegion, stringCallback);
        }
    }

    //康养列表
    public static void getareasgreen(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches the list behind this section. No paging fields are sent, so the whole list is
        // requested in one call.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetreasgreen = new HttpParams();
            // access_token is the only field; any filtering happens elsewhere, since none is sent
            // from here.
            paramsgetreasgreen.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getAreasGreen", paramsgetreasgreen, stringCallback);
        }
    }
    //康养详情
    public static void getGreeninfo(Context context,String tag,String access_token,String type,StringCallback stringCallback) {
        // Fetches detail selected by type, which is put without a null check.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetgreeninfo = new HttpParams();
            paramsgetgreeninfo.put("access_token", access_token);
            paramsgetgreeninfo.put("type",type);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getGreenInfo", paramsgetgreeninfo, stringCallback);
        }
    }

    //康养记录列表
    public static void greenRecordList(Context context,String tag,String access_token,String type,String page,StringCallback stringCallback) {
        // A paged record list filtered by type, with the page size pinned as in clockRecord.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgreenRecordList = new HttpParams();
            paramsgreenRecordList.put("access_token", access_token);
            paramsgreenRecordList.put("type", type);
            paramsgreenRecordList.put("page", page);
            // limit is fixed at "10" here too; type and page are the only inputs the caller
            // controls besides the token.
            paramsgreenRecordList.put("limit", "10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/greenRecordList", paramsgreenRecordList, stringCallback);
        }
    }

    //上传图片
    public static void uploadImg(Context context,String tag,String type,File file1,File file2,File file3,File file4,File file5,
                                 File file6,File file7,File file8,File file9,String address,String username,StringCallback stringCallback) {
        // Uploads up to nine image files plus optional text in one request. It is the only method
        // here that takes File objects apart from uploadVideo.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            // No access_token is put in this request. type is always sent, while every other field
            // below is added only when it is non-null.
            HttpParams paramsuploadImg = new HttpParams();
            paramsuploadImg.put("type", type);
            // Each file slot is keyed by its position, file1 to file9, and skipped when null, so
            // gaps survive. Passing only file1 and file3 sends keys file1 and file3 and no file2;
            // the slots are not renumbered.
            if (file1!=null){
            paramsuploadImg.put("file1",file1);}
            if (file2!=null){
                paramsuploadImg.put("file2",file2);}
            if (file3!=null){
                paramsuploadImg.put("file3",file3);}
            if (file4!=null){
                paramsuploadImg.put("file4",file4);}
            if (file5!=null){
                paramsuploadImg.put("file5",file5);}
            if (file6!=null){
                paramsuploadImg.put("file6",file6);}
            if (file7!=null){
                paramsuploadImg.put("file7",file7);}
            if (file8!=null){
                paramsuploadImg.put("file8",file8);}
            if (file9!=null){
                paramsuploadImg.put("file9",file9);}
            // address and username are optional text fields. They travel in the same request as
            // the files and are left out when null.
            if (address!=null){
                paramsuploadImg.put("address",address);
            }
            if (username!=null){
                paramsuploadImg.put("username",username);
            }
            // The params now mix text and File values. How that mixture is encoded into the
            // request body is left to HttpUtil and the OkGo HttpParams it receives.
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Common/uploadImg",paramsuploadImg,stringCallback);
        }
    }


    //康养提交
    public static void greencomplete(Context context,String tag,String access_token,String inspecting_id,String content,String images,StringCallback stringCallback) {
        // Submits a completed record for the item given by inspecting_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgreencomplete = new HttpParams();
            paramsgreencomplete.put("access_token", access_token);
            paramsgreencomplete.put("inspecting_id", inspecting_id);
            paramsgreencomplete.put("content", content);
            // images is a single String here, not File objects as in uploadImg. Any conversion
            // from uploaded files to this string is left to the caller.
            paramsgreencomplete.put("images", images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/greenComplete", paramsgreencomplete, stringCallback);
        }
    }

    //康养记录详情
    public static void greenRecordInfo(Context context,String tag,String access_token,String record_id,StringCallback stringCallback) {
        // Fetches one record by record_id. The same key name is used by inspectInfo and
        // maintainInfo, but each posts to a different endpoint.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgreenRecordInfo = new HttpParams();
            paramsgreenRecordInfo.put("access_token", access_token);
            paramsgreenRecordInfo.put("record_id", record_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/greenRecordInfo", paramsgreenRecordInfo, stringCallback);
        }
    }

    //提交维修结果
    public static void completeRepair(Context context, String tag, String access_token, String repair_id, String w_type, String images,
                                      String material_price, String working_price, String other_price, String total_price,
                                      String pay_type, StringCallback stringCallback) {
        // Submits a finished repair with optional charges. Four fields are required and five may
        // be left out.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscompleteRepair = new HttpParams();
            // access_token, repair_id, w_type and images are put unconditionally, so these four
            // keys are sent on every successful call.
            paramscompleteRepair.put("access_token", access_token);
            paramscompleteRepair.put("repair_id", repair_id);
            paramscompleteRepair.put("w_type", w_type);
            paramscompleteRepair.put("images", images);
            // Each of the five price and payment fields is dropped when null. A repair with no
            // charges therefore sends only the four required fields. No arithmetic is done:
            // total_price is sent as given and is not derived from material_price, working_price
            // and other_price.
            if (material_price!=null){
                paramscompleteRepair.put("material_price",material_price);}
            if (working_price!=null){
                paramscompleteRepair.put("working_price",working_price);}
            if (other_price!=null){
                paramscompleteRepair.put("other_price",other_price);}
            if (total_price!=null){
                paramscompleteRepair.put("total_price",total_price);}
            if (pay_type!=null){
                paramscompleteRepair.put("pay_type",pay_type);}
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/workOrder/completeRepair",paramscompleteRepair,stringCallback);
        }
    }

    //公共资产列表
    public static void geAssetcheckList(Context context,String tag,String access_token,String status,String page,StringCallback stringCallback) {
        // A paged asset list filtered by status, with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgeAssetcheckList = new HttpParams();
            paramsgeAssetcheckList.put("access_token", access_token);
            // AssetCheckList further down posts to the same endpoint with token, page and limit
            // but without status. Which of the two a screen calls decides whether status is sent.
            paramsgeAssetcheckList.put("status", status);
            paramsgeAssetcheckList.put("page", page);
            paramsgeAssetcheckList.put("limit", "10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getAssetCheckList", paramsgeAssetcheckList, stringCallback);
        }
    }

    //公共资产详情
    public static void getAssetInfo(Context context,String tag,String access_token,String asset_id,StringCallback stringCallback) {
        // Fetches one asset by asset_id, the same key submitAsset and dealtAsset send.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetAssetInfo = new HttpParams();
            paramsgetAssetInfo.put("access_token", access_token);
            paramsgetAssetInfo.put("asset_id", asset_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getAssetInfo", paramsgetAssetInfo, stringCallback);
        }
    }

    //添加备忘录
    public static void addMemorandum(Context context,String tag,String access_token,String content,StringCallback stringCallback) {
        // Adds a memo whose text is sent as content, with no length or empty-string check here.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsaddMemorandum = new HttpParams();
            paramsaddMemorandum.put("access_token", access_token);
            paramsaddMemorandum.put("content", content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/addMemorandum", paramsaddMemorandum, stringCallback);
        }
    }

    //备忘录列表
    public static void memorandumList(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Lists memos. No page or limit is sent, unlike most list calls in this class, so paging,
        // if any, is not driven from here.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetmemorandumList = new HttpParams();
            paramsgetmemorandumList.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/memorandumList", paramsgetmemorandumList, stringCallback);
        }
    }

    //删除备忘录
    public static void delMemorandum(Context context,String tag,String access_token,String memorandum_id,StringCallback stringCallback) {
        // Deletes one memo by memorandum_id. Offline, the delete is simply not sent, and the
        // caller gets no callback to roll back any optimistic removal.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdelMemorandum = new HttpParams();
            paramsdelMemorandum.put("access_token", access_token);
            paramsdelMemorandum.put("memorandum_id",memorandum_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/delMemorandum", paramsdelMemorandum, stringCallback);
        }
    }

    //编辑备忘录
    public static void editMemorandum(Context context,String tag,String access_token,String memorandum_id,String content,StringCallback stringCallback) {
        // Editing replaces the memo's content wholesale. The caller must send the full new text
        // together with memorandum_id, the same id key delMemorandum uses.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramseditMemorandum = new HttpParams();
            paramseditMemorandum.put("access_token", access_token);
            paramseditMemorandum.put("memorandum_id",memorandum_id);
            paramseditMemorandum.put("content",content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/editMemorandum", paramseditMemorandum, stringCallback);
        }
    }

    //提交种植计划
    public static void addPlant(Context context,String tag,String access_token,String times,String content,StringCallback stringCallback) {
        // Submits a planting plan entry. times and content are both put unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsaddPlant = new HttpParams();
            paramsaddPlant.put("access_token", access_token);
            // times is a caller-chosen string. The same key is sent by getPlanList and
            // publishPlan, so callers must use one format across all three.
            paramsaddPlant.put("times",times);
            paramsaddPlant.put("content",content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/addPlant", paramsaddPlant, stringCallback);
        }
    }

    //设施维修列表
    public static void equipmentRepairList(Context context,String tag,String access_token,String page,String status,StringCallback stringCallback) {
        // A paged repair list filtered by status, with a page size of 10.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentRepairList = new HttpParams();
            paramsequipmentRepairList.put("access_token", access_token);
            paramsequipmentRepairList.put("page", page);
            // limit is pinned to "10" between page and status. Order of puts does not change which
            // keys are sent.
            paramsequipmentRepairList.put("limit","10");
            paramsequipmentRepairList.put("status",status);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/equipmentRepairList", paramsequipmentRepairList, stringCallback);
        }
    }

    //处理设施维修
    public static void dealtEquipmentRepair(Context context,String tag,String access_token,String maintenance_id,String staff_id,
                                            StringCallback stringCallback) {
        // Assigns handling of a repair, identified by maintenance_id, to a staff member.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdealtEquipmentRepair = new HttpParams();
            paramsdealtEquipmentRepair.put("access_token", access_token);
            paramsdealtEquipmentRepair.put("maintenance_id", maintenance_id);
            // staff_id is required here and put without a null check, unlike orderTaking, where a
            // null staff_id is left out.
            paramsdealtEquipmentRepair.put("staff_id",staff_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/dealtEquipmentRepair", paramsdealtEquipmentRepair, stringCallback);
        }
    }

    //设施保养列表
    public static void maintainlist(Context context,String tag,String access_token,String page,String status,StringCallback stringCallback) {
        // A paged maintenance list with the same shape as equipmentRepairList but a different
        // endpoint.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsmaintainlist = new HttpParams();
            paramsmaintainlist.put("access_token", access_token);
            paramsmaintainlist.put("page", page);
            paramsmaintainlist.put("limit","10");
            // status is put unconditionally, as in equipmentRepairList, so both list calls always
            // send four fields.
            paramsmaintainlist.put("status",status);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/maintainList", paramsmaintainlist, stringCallback);
        }
    }

    //提交维修结果
    public static void completeEquipmentRepair(Context context,String tag,String access_token,String content,String images,String maintenance_id,
                                               StringCallback stringCallback) {
        // Submits a facility repair result. It shares its leading comment with completeRepair but
        // takes content, images and maintenance_id instead of prices.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscompleteEquipmentRepair = new HttpParams();
            paramscompleteEquipmentRepair.put("access_token", access_token);
            paramscompleteEquipmentRepair.put("content", content);
            // images is a String, as in greencomplete, not a list of File objects.
            paramscompleteEquipmentRepair.put("images",images);
            paramscompleteEquipmentRepair.put("maintenance_id",maintenance_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/completeEquipmentRepair", paramscompleteEquipmentRepair, stringCallback);
        }
    }

    //提交保养结果
    public static void submitMaintain(Context context,String tag,String access_token,String content,String images,String maintain_id,
                                      StringCallback stringCallback) {
        // Submits a maintenance result with the same field shape as completeEquipmentRepair,
        // except that the id key is maintain_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramssubmitMaintain = new HttpParams();
            paramssubmitMaintain.put("access_token", access_token);
            paramssubmitMaintain.put("content", content);
            paramssubmitMaintain.put("images",images);
            // maintain_id is the key shared by getmaintaininfo, lookMaintainResult and
            // dealtMaintain, so one id value serves all four calls.
            paramssubmitMaintain.put("maintain_id",maintain_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/submitMaintain", paramssubmitMaintain, stringCallback);
        }
    }

    //配送详情
    public static void getExpressInfo(Context context,String tag,String access_token,String deliver_id,StringCallback stringCallback) {
        // Fetches one delivery by deliver_id, the same key completeExpress sends.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetExpressInfo = new HttpParams();
            paramsgetExpressInfo.put("access_token", access_token);
            paramsgetExpressInfo.put("deliver_id",deliver_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/workOrder/getExpressInfo",paramsgetExpressInfo, stringCallback);
        }
    }

    //生成配货单
    public static void completeExpress(Context context,String tag,String access_token,String logistics_number,String deliver_id,String amount,
                                       String pay_type,StringCallback stringCallback) {
        // Creates a dispatch note from a logistics number, delivery id, amount and payment type.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscompleteExpress = new HttpParams();
            paramscompleteExpress.put("access_token", access_token);
            paramscompleteExpress.put("logistics_number", logistics_number);
            paramscompleteExpress.put("deliver_id",deliver_id);
            // amount and pay_type are both put without null checks, unlike pay_type in
            // completeRepair, so all five keys are sent every time.
            paramscompleteExpress.put("amount",amount);
            paramscompleteExpress.put("pay_type",pay_type);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/workOrder/completeExpress", paramscompleteExpress, stringCallback);
        }
    }

    //配送单详情
    public static void distriButionInfo(Context context,String tag,String access_token,String distribution_id,StringCallback stringCallback) {
        // Fetches one distribution entry by distribution_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdistribution = new HttpParams();
            paramsdistribution.put("access_token", access_token);
            paramsdistribution.put("distribution_id",distribution_id);
            // The endpoint path here uses WorkOrder with a capital W, while getExpressInfo and
            // completeExpress use workOrder. Each URL string is sent exactly as written.
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/WorkOrder/distributionInfo", paramsdistribution, stringCallback);
        }
    }

    //提交配送单
    public static void completeDistribution(Context context,String tag,String access_token,String distribution_id,String images,StringCallback stringCallback) {
        // Completes a distribution by sending its id with an images string; both are put
        // unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscompleteDistribution = new HttpParams();
            paramscompleteDistribution.put("access_token", access_token);
            paramscompleteDistribution.put("distribution_id",distribution_id);
            paramscompleteDistribution.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/WorkOrder/completeDistribution", paramscompleteDistribution, stringCallback);
        }
    }

    //设施维修详情
    public static void equipmentRepairInfo(Context context,String tag,String access_token,String maintenance_id,StringCallback stringCallback) {
        // Fetches one facility repair by maintenance_id, the key used by dealtEquipmentRepair and
        // completeEquipmentRepair.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentRepairInfo = new HttpParams();
            paramsequipmentRepairInfo.put("access_token", access_token);
            paramsequipmentRepairInfo.put("maintenance_id",maintenance_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/equipmentRepairInfo", paramsequipmentRepairInfo, stringCallback);
        }
    }

    //设施保养详情
    public static void getmaintaininfo(Context context,String tag,String access_token,String maintain_id,StringCallback stringCallback) {
        // Fetches one maintenance task by maintain_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetmaintaininfo = new HttpParams();
            paramsgetmaintaininfo.put("access_token", access_token);
            paramsgetmaintaininfo.put("maintain_id",maintain_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getMaintainInfo", paramsgetmaintaininfo, stringCallback);
        }
    }

    //查看保养结果
    public static void lookMaintainResult(Context context,String tag,String access_token,String maintain_id,StringCallback stringCallback) {
        // Fetches the submitted result for a maintenance task, keyed the same way as
        // getmaintaininfo, but from a different endpoint.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramslookMaintainResult = new HttpParams();
            paramslookMaintainResult.put("access_token", access_token);
            paramslookMaintainResult.put("maintain_id",maintain_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/lookMaintainResult", paramslookMaintainResult, stringCallback);
        }
    }

    //处理设施保养
    public static void dealtMaintain(Context context,String tag,String access_token,String maintain_id,String staff_id,StringCallback stringCallback) {
        // Assigns a maintenance task to a staff member. maintain_id and staff_id are both put
        // unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdealtMaintain = new HttpParams();
            paramsdealtMaintain.put("access_token", access_token);
            paramsdealtMaintain.put("maintain_id",maintain_id);
            paramsdealtMaintain.put("staff_id",staff_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/dealtMaintain", paramsdealtMaintain, stringCallback);
        }
    }

    //设施记录
    public static void equipmentRecord(Context context,String tag,String access_token,String maintain_id,String page,String type,StringCallback stringCallback) {
        // A paged, typed record list for one facility, with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentRecord = new HttpParams();
            paramsequipmentRecord.put("access_token", access_token);
            // The argument named maintain_id is sent under the key equipment_id. Only the key name
            // reaches the request; the argument name does not.
            paramsequipmentRecord.put("equipment_id",maintain_id);
            paramsequipmentRecord.put("page",page);
            paramsequipmentRecord.put("limit","10");
            paramsequipmentRecord.put("type",type);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/equipmentRecord", paramsequipmentRecord, stringCallback);
        }
    }

    //设施详情
    public static void getEquipmentInfo(Context context,String tag,String access_token,String maintain_id,StringCallback stringCallback) {
        // Fetches facility details using the same argument-to-key mapping as equipmentRecord.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetEquipmentInfo = new HttpParams();
            paramsgetEquipmentInfo.put("access_token", access_token);
            // maintain_id is again sent under the key equipment_id.
            paramsgetEquipmentInfo.put("equipment_id",maintain_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getEquipmentInfo", paramsgetEquipmentInfo, stringCallback);
        }
    }

    //巡查详情
    public static void inspectInfo(Context context,String tag,String access_token,String record_id,StringCallback stringCallback) {
        // Fetches one inspection record by record_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsinspectInfo = new HttpParams();
            paramsinspectInfo.put("access_token", access_token);
            paramsinspectInfo.put("record_id",record_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/inspectInfo", paramsinspectInfo, stringCallback);
        }
    }

    //保养详情
    public static void maintainInfo(Context context,String tag,String access_token,String record_id,StringCallback stringCallback) {
        // Fetches one maintenance record by record_id, with the same request shape as inspectInfo
        // but a different endpoint.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsmaintainInfo = new HttpParams();
            paramsmaintainInfo.put("access_token", access_token);
            paramsmaintainInfo.put("record_id",record_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/maintainInfo", paramsmaintainInfo, stringCallback);
        }
    }

    //维修详情
    public static void repairInfo(Context context,String tag,String access_token,String record_id,StringCallback stringCallback) {
        // Fetches one repair record. The argument is named record_id but is sent under another
        // key.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsrepairInfo = new HttpParams();
            paramsrepairInfo.put("access_token", access_token);
            // record_id is sent under the key repair_id, the same key getRepairinfo and
            // completeRepair use.
            paramsrepairInfo.put("repair_id",record_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/repairInfo", paramsrepairInfo, stringCallback);
        }
    }

    //提交设施维修
    public static void equipmentRepair(Context context,String tag,String access_token,String equipment_id,String content,String images,StringCallback stringCallback) {
        // Reports a facility fault with a description and an images string. All four fields are
        // put unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentRepair = new HttpParams();
            paramsequipmentRepair.put("access_token", access_token);
            paramsequipmentRepair.put("equipment_id",equipment_id);
            paramsequipmentRepair.put("content",content);
            paramsequipmentRepair.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/equipmentRepair", paramsequipmentRepair, stringCallback);
        }
    }

    //获取巡查表
    public static void equipmentInspect(Context context,String tag,String access_token,String equipment_id,StringCallback stringCallback) {
        // Fetches the inspection form for a facility, keyed only by equipment_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentInspect = new HttpParams();
            paramsequipmentInspect.put("access_token", access_token);
            paramsequipmentInspect.put("equipment_id",equipment_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/equipmentInspect", paramsequipmentInspect, stringCallback);
        }
    }

    //提交设施巡查
    public static void completeInspect(Context context,String tag,String access_token,String equipment_id,String inspect_id,String content,
                                       String images,StringCallback stringCallback) {
        // Submits an inspection result. It needs both the facility and the form, whereas
        // equipmentInspect takes only equipment_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscompleteInspect = new HttpParams();
            paramscompleteInspect.put("access_token", access_token);
            paramscompleteInspect.put("equipment_id",equipment_id);
            // inspect_id is put next to equipment_id without a null check, so both ids are sent on
            // every call.
            paramscompleteInspect.put("inspect_id",inspect_id);
            paramscompleteInspect.put("content",content);
            paramscompleteInspect.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/completeInspect", paramscompleteInspect, stringCallback);
        }
    }

    //装修列表
    public static void getDecorationList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged list with the page size pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdecorationList = new HttpParams();
            paramsdecorationList.put("access_token", access_token);
            paramsdecorationList.put("page",page);
            paramsdecorationList.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getDecorationList", paramsdecorationList, stringCallback);
        }
    }
    //装修详情
    public static void getDecorationInfo(Context context,String tag,String access_token,String decoration_id,StringCallback stringCallback) {
        // Fetches one entry by decoration_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetdecorationinfo = new HttpParams();
            paramsgetdecorationinfo.put("access_token", access_token);
            paramsgetdecorationinfo.put("decoration_id",decoration_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getDecorationInfo", paramsgetdecorationinfo, stringCallback);
        }
    }

    //获取运营指标
    public static void getAreasBasic(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches summary figures. The token is the only field, so the result depends on the token
        // holder alone.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetAreasBasic = new HttpParams();
            paramsgetAreasBasic.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/getAreasBasic", paramsgetAreasBasic, stringCallback);
        }
    }

    //未处理工单列表
    public static void untreatedWorkOrder(Context context,String tag,String access_token,String page,String type,StringCallback stringCallback) {
        // A paged list of pending work orders filtered by type, with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsuntreatedWorkOrder = new HttpParams();
            paramsuntreatedWorkOrder.put("access_token", access_token);
            paramsuntreatedWorkOrder.put("page",page);
            paramsuntreatedWorkOrder.put("limit","10");
            paramsuntreatedWorkOrder.put("type",type);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/WorkOrder/untreatedWorkOrder", paramsuntreatedWorkOrder, stringCallback);
        }
    }

    //计划列表
    public static void getPlanList(Context context,String tag,String access_token,String times,StringCallback stringCallback) {
        // Lists plans for the caller-given times value, with no paging fields.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetPlanList = new HttpParams();
            paramsgetPlanList.put("access_token", access_token);
            paramsgetPlanList.put("times",times);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/getPlanList", paramsgetPlanList, stringCallback);
        }
    }

    //负责人删除计划
    public static void delPlan(Context context,String tag,String access_token,String id,StringCallback stringCallback) {
        // Deletes a plan by the generic key id, not a prefixed key such as the memorandum_id used
        // for memos.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdelPlan = new HttpParams();
            paramsdelPlan.put("access_token", access_token);
            paramsdelPlan.put("id",id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/delPlan", paramsdelPlan, stringCallback);
        }
    }

    //负责人编辑计划
    public static void editPlan(Context context,String tag,String access_token,String id,String content,StringCallback stringCallback) {
        // Replaces a plan's content by id; both fields are put unconditionally.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramseditPlan = new HttpParams();
            paramseditPlan.put("access_token", access_token);
            paramseditPlan.put("id",id);
            paramseditPlan.put("content",content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/editPlan", paramseditPlan, stringCallback);}
    }

    //负责人发布种植计划
    public static void publishPlan(Context context,String tag,String access_token,String times,StringCallback stringCallback) {
        // Publishes the plans for a times value, using the same key as addPlant and getPlanList.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramspublishPlan = new HttpParams();
            paramspublishPlan.put("access_token", access_token);
            paramspublishPlan.put("times",times);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/publishPlan", paramspublishPlan, stringCallback);
        }
    }

    //获取秀品园列表
    public static void showFarmList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged feed list with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsshowFarmList = new HttpParams();
            paramsshowFarmList.put("access_token", access_token);
            paramsshowFarmList.put("page",page);
            paramsshowFarmList.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/showFarmList", paramsshowFarmList, stringCallback);
        }
    }

    //获取秀品园详情
    public static void getShowFarm(Context context,String tag,String access_token,String show_id,StringCallback stringCallback) {
        // Fetches one post by show_id, the key shared by getCommentList, commentShowFarm and
        // delShowFarm.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetShowFarm = new HttpParams();
            paramsgetShowFarm.put("access_token", access_token);
            paramsgetShowFarm.put("show_id",show_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/getShowFarm", paramsgetShowFarm, stringCallback);
        }
    }

    //获取评论列表
    public static void getCommentList(Context context,String tag,String access_token,String page,String show_id,StringCallback stringCallback) {
        // Pages the comments under one post.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetCommentList = new HttpParams();
            paramsgetCommentList.put("access_token", access_token);
            paramsgetCommentList.put("show_id",show_id);
            paramsgetCommentList.put("page",page);
            // limit is pinned to "10"; show_id, put above, scopes the list to one post.
            paramsgetCommentList.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/getCommentList", paramsgetCommentList, stringCallback);
        }
    }

    //发布文字秀品园
    public static void publishShowFarmText(Context context,String tag,String access_token,String content,StringCallback stringCallback) {
        // Posts a text-only entry. All three publish variants post to the same endpoint and differ
        // only in type and extra fields.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramspublishShowFarm = new HttpParams();
            paramspublishShowFarm.put("access_token", access_token);
            // type is hard-coded to "0" here, while the image variant sends "1" and the video
            // variant "2". The caller cannot override it.
            paramspublishShowFarm.put("type","0");
            paramspublishShowFarm.put("content",content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/publishShowFarm", paramspublishShowFarm, stringCallback);
        }
    }

    //发布图文秀品园
    public static void publishShowFarmImageText(Context context,String tag,String access_token,String content,String images,StringCallback stringCallback) {
        // Posts an entry with images, sent as one String.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramspublishShowFarm = new HttpParams();
            paramspublishShowFarm.put("access_token", access_token);
            // type is fixed to "1"; images is the only field added beyond the text variant.
            paramspublishShowFarm.put("type","1");
            paramspublishShowFarm.put("content",content);
            paramspublishShowFarm.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/publishShowFarm", paramspublishShowFarm, stringCallback);

        }
    }
    //发布视频秀品园
    public static void publishShowFarmVideo(Context context, String tag, String access_token, String content, String video_path,String images, StringCallback stringCallback) {
        // Posts a video entry. The video is referenced by a path string, not sent as a File.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramspublishShowFarm = new HttpParams();
            paramspublishShowFarm.put("access_token", access_token);
            // type is fixed to "2". video_path and images both go as strings, so the file must
            // already be uploaded in a separate call.
            paramspublishShowFarm.put("type", "2");
            paramspublishShowFarm.put("content", content);
            paramspublishShowFarm.put("video_path",video_path);
            paramspublishShowFarm.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/publishShowFarm", paramspublishShowFarm, stringCallback);
        }
    }
    //上传视频
    public static void uploadVideo(Context context,String tag, String type, File video,StringCallback stringCallback){
        // Uploads one video file. Together with uploadImg, it is one of only two methods here that
        // send a File.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsuploadVideo = new HttpParams();
            paramsuploadVideo.put("type", type);
            // video is put without a null check, unlike the file slots in uploadImg, and no
            // access_token is sent.
            paramsuploadVideo.put("video",video);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Common/uploadVideo", paramsuploadVideo, stringCallback);
        }
    }

    //评论别人文章
    public static void commentShowFarm(Context context,String tag,String access_token,String show_id,String content,StringCallback stringCallback) {
        // Adds a comment to a post identified by show_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramscommentShowFarm = new HttpParams();
            paramscommentShowFarm.put("access_token", access_token);
            paramscommentShowFarm.put("show_id",show_id);
            paramscommentShowFarm.put("content",content);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/ShowFarm/commentShowFarm", paramscommentShowFarm, stringCallback);
        }
    }
    //工部调配
    public static void availability(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches staffing data with only the token as input.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsavailability = new HttpParams();
            paramsavailability.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/availability", paramsavailability, stringCallback);
        }
    }
    //施工项目列表
    public static void getConstructionList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged list with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetConstructionList = new HttpParams();
            paramsgetConstructionList.put("access_token", access_token);
            paramsgetConstructionList.put("page",page);
            paramsgetConstructionList.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getConstructionList", paramsgetConstructionList, stringCallback);
        }
    }
    //施工项目详情
    public static void getConstructionInfo(Context context,String tag,String access_token,String construction_id,StringCallback stringCallback) {
        // Fetches one project by construction_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetConstructionInfo = new HttpParams();
            paramsgetConstructionInfo.put("access_token", access_token);
            paramsgetConstructionInfo.put("construction_id",construction_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getConstructionInfo", paramsgetConstructionInfo, stringCallback);
        }
    }
    //员工巡查资产列表
    public static void AssetCheckList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // Posts to the same endpoint as geAssetcheckList but never sends status.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsassetlist = new HttpParams();
            paramsassetlist.put("access_token", access_token);
            paramsassetlist.put("page",page);
            // With limit pinned to "10", the caller controls only page.
            paramsassetlist.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getAssetCheckList", paramsassetlist, stringCallback);
        }
    }
    //巡查公共资产
    public static void uploadAsset(Context context,String tag,String access_token,String project_id,String content,String images,StringCallback stringCallback) {
        // Uploads an asset check. It is keyed by project_id, the key lookAssetResult also uses,
        // while submitAsset and getAssetInfo use asset_id.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsuploadAsset = new HttpParams();
            paramsuploadAsset.put("access_token", access_token);
            paramsuploadAsset.put("project_id",project_id);
            paramsuploadAsset.put("content",content);
            paramsuploadAsset.put("images",images);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/uploadAsset", paramsuploadAsset, stringCallback);
        }
    }
    //提交巡查结果
    public static void submitAsset(Context context,String tag,String access_token,String asset_id,StringCallback stringCallback) {
        // Submits a check result by asset_id alone. No content or images travel with it, unlike
        // uploadAsset.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramssubmitAsset = new HttpParams();
            paramssubmitAsset.put("access_token", access_token);
            paramssubmitAsset.put("asset_id",asset_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/submitAsset", paramssubmitAsset, stringCallback);
        }
    }
    //品质巡查列表
    public static void getQualityList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged list with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsGetQualityList = new HttpParams();
            paramsGetQualityList.put("access_token", access_token);
            paramsGetQualityList.put("page",page);
            paramsGetQualityList.put("limit","10");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getQualityList", paramsGetQualityList, stringCallback);
        }
    }
    //品质巡查详情
    public static void getQualityInfo(Context context,String tag,String access_token,String qualityof_id,StringCallback stringCallback) {
        // Fetches one entry by qualityof_id, sent under exactly that key.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsGetQualityInfo = new HttpParams();
            paramsGetQualityInfo.put("access_token", access_token);
            paramsGetQualityInfo.put("qualityof_id",qualityof_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getQualityInfo", paramsGetQualityInfo, stringCallback);
        }
    }
    //员工首页
    public static void index(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches the home-screen data for the token holder; the token is the only field.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetIndex = new HttpParams();
            paramsgetIndex.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/index", paramsgetIndex, stringCallback);
        }
    }
    //处理公共资产
    public static void dealtAsset(Context context,String tag,String access_token,String asset_id,String staff_id,StringCallback stringCallback) {
        // Assigns an asset to staff_id, following the same pattern as dealtMaintain and
        // dealtEquipmentRepair.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsdealtAsset = new HttpParams();
            paramsdealtAsset.put("access_token", access_token);
            paramsdealtAsset.put("asset_id",asset_id);
            paramsdealtAsset.put("staff_id",staff_id);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/dealtAsset", paramsdealtAsset, stringCallback);
        }
    }
    //员工信息
    public static void getStaffInfo(Context context,String tag,String access_token,StringCallback stringCallback) {
        // Fetches the token holder's profile, with the token as the only field.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsgetStaffInfo = new HttpParams();
            paramsgetStaffInfo.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/getStaffInfo", paramsgetStaffInfo, stringCallback);
        }
    }
    //获取设施列表
    public static void equipmentList(Context context,String tag,String access_token,String page,StringCallback stringCallback) {
        // A paged facility list.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsequipmentList = new HttpParams();
            paramsequipmentList.put("access_token", access_token);
            paramsequipmentList.put("page",page);
            // limit is "20" here, the only method whose pinned page size is not "10".
            paramsequipmentList.put("limit","20");
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/equipmentList", paramsequipmentList, stringCallback);
        }
    }
    //获取全部员工位置
    public static void getStaffPosition(Context context,String tag,String access_token,StringCallback stringCallback){
        // Fetches positions for all staff, sending only the token.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramgetStaffPosition = new HttpParams();
            paramgetStaffPosition.put("access_token", access_token);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Manager/getStaffPosition", paramgetStaffPosition, stringCallback);
        }
        }
    //员工上传定位
    public static void uploadPosition(Context context,String tag,String access_token,String lng,String lat,StringCallback stringCallback) {
        // Sends the device's position for the token holder.
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        } else {
            HttpParams paramsuploadPosition = new HttpParams();
            paramsuploadPosition.put("access_token", access_token);
            // lng and lat are strings passed through unchanged. No range check (such as -180 to
            // 180 for longitude) and no number formatting happen here.
            paramsuploadPosition.put("lng", lng);
            paramsuploadPosition.put("lat",lat);
            HttpUtil.post(context, tag, "http://www.worker-api.example/V1/Staff/uploadPosition", paramsuploadPosition, stringCallback);
        }
    }

    //员工消息列表
    public static void messageList(Context context,String tag,String access_token,StringCallback stringCallback){
        // Lists message groups, sending only the token and no paging fields.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams paramsmessageList = new HttpParams();
            paramsmessageList.put("access_token",access_token);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Staff/messageList", paramsmessageList,stringCallback);
        }
    }

    //员工获取消息列表
    public static void messageInfo(Context context,String tag,String access_token,String page,String type,StringCallback stringCallback){
        // Pages messages of one type, with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams paramsmessageInfo = new HttpParams();
            paramsmessageInfo.put("access_token",access_token);
            paramsmessageInfo.put("page",page);
            paramsmessageInfo.put("limit","10");
            // type is put last, after the paging fields; it is required and has no null check.
            paramsmessageInfo.put("type",type);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Staff/messageInfo", paramsmessageInfo,stringCallback);
        }
    }

    //清空消息
    public static void emptyMessage(Context context,String tag,String access_token,String type,StringCallback stringCallback){
        // Clears messages of the given type. No page or id is sent, so the scope is set by type
        // alone.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams paramsemptyMessage = new HttpParams();
            paramsemptyMessage.put("access_token",access_token);
            paramsemptyMessage.put("type",type);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Staff/emptyMessage", paramsemptyMessage,stringCallback);
        }
    }

    //退出登录
    public static void loginOut(Context context,String tag,String access_token,StringCallback stringCallback){
        // When offline, the logout request is not sent and the callback is not invoked. Any local
        // sign-out that the caller ties to the callback will not run in that case.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams paramsemptyMessage = new HttpParams();
            // The token is the only field; after this call, how that token is treated is up to the
            // caller and the server reply.
            paramsemptyMessage.put("access_token",access_token);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Staff/loginOut", paramsemptyMessage,stringCallback);
        }
    }

    //物业费用列表
    public static void property(Context context,String tag,String access_token,String page,String type,StringCallback stringCallback){
        // A paged fee list filtered by type, with limit pinned to "10".
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("page",page);
            params.put("limit","10");
            params.put("type",type);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/property", params,stringCallback);
        }
    }
    //请求缴费
    public static void arrearspayment(Context context,String tag,String access_token,String housing_id,String money,StringCallback stringCallback){
        // Sends a payment request for one housing_id.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
        }else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("housing_id",housing_id);
            // money is a String passed as given; no number parsing or rounding is done here.
            params.put("money",money);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/arrearsPayment", params,stringCallback);
        }
    }

    //客户投诉列表
    public static void complaintList(Context context,String tag,String access_token,String page,StringCallback stringCallback){
        // A paged complaint list with limit pinned to "10" and no filter field.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("page",page);
            params.put("limit","10");
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/complaintList",params,stringCallback);
        }
    }
    //巡查结果
    public static void lookAssetResult(Context context,String tag,String access_token,String project_id,StringCallback stringCallback){
        // Fetches a check result by project_id, matching the key uploadAsset sends.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("project_id",project_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Staff/lookAssetResult",params,stringCallback);
        }
    }

    //投诉详情
    public static void complaintInfo(Context context,String tag,String access_token,String complaint_id,StringCallback stringCallback){
        // Fetches one complaint by complaint_id.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("complaint_id",complaint_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/complaintInfo",params,stringCallback);
        }
    }
    //获取视频列表
    public static void getVideoList(Context context,String tag,String access_token,StringCallback stringCallback){
        // Lists videos with only the token as input and no paging.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/getVideoList",params,stringCallback);
        }
    }
    //删除自己的图文
    public static void delShowFarm(Context context,String tag,String access_token,String show_id,StringCallback stringCallback){
        // Deletes a post by show_id. Offline, the delete is not sent and no callback follows.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("show_id",show_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/ShowFarm/delShowFarm",params,stringCallback);
        }
    }
    //删除自己的评论
    public static void delComment(Context context,String tag,String access_token,String comment_id,StringCallback stringCallback){
        // Deletes a comment by comment_id, a key no other method in this class sends.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("comment_id",comment_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/ShowFarm/delComment",params,stringCallback);
        }
    }
    //负责人查看预算表
    public static void getBudgetList(Context context,String tag,String access_token,String budget_month_id,StringCallback stringCallback){
        // Fetches budget rows for one budget_month_id.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("budget_month_id",budget_month_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/getBudgetList",params,stringCallback);
        }
    }

    //负责人预算表年份列表
    public static void getBudgetYear(Context context,String tag,String access_token,StringCallback stringCallback){
        // Lists budget years, sending only the token.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/getBudgetYear",params,stringCallback);
        }
    }

    //负责人预算表月份列表
    public static void getBudgetMonth(Context context,String tag,String access_token,String budget_year_id,StringCallback stringCallback){
        // Lists months for one budget_year_id. Across the three budget calls the inputs are, in
        // turn, no id, a budget_year_id and a budget_month_id.
        if (!NetWorkState.isNetworkConnected(context)){
            ToastUtil.showShortToast(context,context.getString(R.string.no_net_connnected));
        } else {
            HttpParams params = new HttpParams();
            params.put("access_token",access_token);
            params.put("budget_year_id",budget_year_id);
            HttpUtil.post(context,tag,"http://www.worker-api.example/V1/Manager/getBudgetMonth",params,stringCallback);
        }
    }
 }
