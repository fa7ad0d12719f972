package com.dalnolia.pingche.bean.carpool;

import android.text.TextUtils;

import com.dalnolia.pingche.bean.BaseBean;
import com.dalnolia.pingche.utils.TimeUtil;

import java.util.List;

/**
 * <p/>
 * 行程详情
 */
public class CarpoolOrder extends BaseBean {
    /**
     * Carpool ticket id, distinct from the segmented ticketId below.
     */
    public int carpoolTicketId;
    //分段订单id
    public long ticketId;
    //请求id
    public long carpoolRequestId;
    //始发站名称
    public String startPointName;
    //终点站名称
    public String endPointName;
    //起点城市名称
    public String startPointCityName;
    //终点城市名称
    public String endPointCityName;
    //起点地址（调整用）
    public CarpoolPoint startPoint;
    //终点地址（调整用）
    public CarpoolPoint endPoint;
    //拼圈分类 0：未拼圈 10：等量拼圈 20：悬浮量拼圈
    public int orderType = 20;
    //订单类型 10站站接送10 站到点10 点到站11 点到点01 分段：第一段10，第二段11
    public int orderManType;
    //订单状态 10待付款（待匹配） 20待接驾 30等待乘客上车 40前往下一站点 50已经到达目的地 60订单已经完成 70乘客缺席 80乘客取消 90订单超时
    public int status;
    //状态 0 首次显示红点 1:查看过悬浮窗 2 一个大的model是否查看过  同一时间多个行程展示新的凭证的时候，凭证只会建一次，只有一张票，此处区分确定某个行程下的凭证是否上报服务器
    public int tripStatus;
    //是否已经分配到司机（主要用于点到点） 2 表示已分配
    public int assignDriver;
    //该司机对于此次行程取消次数 低于3次展示取消按钮 大于等于3次不再展示
    public int cancelStatus;
    //用户手机号（列表显示）
    public String phoneNum;
    //头像url
    public String imageUrl;
    //群组id
    public String groupId;
    //估算费用
    public int chargePrice;
    //总油费
    public int totalPrice;
    //订单价格
    public int orderPrice;
    //线路方案id
    public long linePlanId;
    //司机发布行程的id（用于司机出发的时候传给后台）
    public long driverRequestId;
    //行程时间（乘客选择的时间，司机设置的时间区间）
    public String chooseEarliestTime;
    /**
     * End of the time window started by chooseEarliestTime; both are parsed together in
     * getTimeStr.
     */
    public String chooseLatestTime;
    //（司机专用）实际剩余座位数 seatNum - passenageNum
    public int surplusSeatNum;
    //（司机专用）最大剩余座位数                校区内种子乘客：30 校区内司机：座位数-1 校区外种子乘客：申请人数+操作人数 校区外司机：座位数-1
    public int seatNum;
    //（司机专用）发出请求人数（发单方看对方，所以才是操作人数） 最开始是0，随着司机接单 乘客数逐渐增加，当两种都大于等于1的时候才显示两种EditText
    public int passenageNum;
    /**
     * City carpool request id, kept separate from carpoolRequestId.
     */
    public int cityCarpoolRequestId;
    //首个乘客出发时间
    public String firstPassengerDepartTime;
    //预计到达上车点时间
    public String forecastArriveTime;
    //到达上车点时间
    public String actualArriveTime;
    //预计到达下车点时间
    public String forecastArriveOffStopTime;
    //（乘客专用）谢意费
    public int thanksFee;
    //（乘客专用）补偿费  超过某个时间的额外补偿费
    public int compensatePrice;
    //匹配度
    public String matchDegree;
    //提醒信息
    public String remindMsg;
    //图标类型
    public int itemType;
    //路线列表（非调整固定的3个点，用来添加凭证）//调整界面尽量少传这个东西 数据量太大
    public List<CarpoolPoint> routeVOs;
    //是否展示图标
    public boolean isShowConvenientIndex;
    //支付接口传的值需要
    public int price;
    //该车次行程是否已满 2 达到上限 （主要用于弹出窗告知到达上限）
    public int noMoreSeat;
    //同一车次的订单
    public List<CarpoolOrder> sameTripOrders;

    /**
     * Only 2 means a driver is assigned; 0 and other values do not.
     */
    public boolean isAssignDriver() {
        return assignDriver == 2;
    }

    /**
     * Only 2 means the seat limit is reached.
     */
    public boolean isNoMoreSeat() {
        return noMoreSeat == 2;
    }

    /**
     * Joins city and station, e.g. "A市 • B站". A null part is printed as "null".
     */
    public String getStartPointName() {
        return startPointCityName + " • " + startPointName;
    }

    public String getEndPointName() {
        return endPointCityName + " • " + endPointName;
    }

    /**
     * Keeps everything from index 7 on, so an 11-digit number such as 13800001234 gives "尾号1234".
     * If the number is shorter than 7 characters, the result is "".
     */
    public String getFormatPhoneNum() {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        } else {
            String tailNumber;
            try {
                tailNumber = phoneNum.substring(7);
            } catch (Exception e) {
                return "";
            }
            return "尾号" + tailNumber;
        }
    }

    /**
     * Same tail, with a space before each digit, e.g. "尾号 1 2 3 4". Reads at most four characters
     * of the tail, so a number shorter than 11 characters gives a shorter tail.
     */
    public String getFormatPlayPhoneNum() {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        } else {
            String tailNumber;
            try {
                tailNumber = phoneNum.substring(7);
            } catch (Exception e) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4 && i < tailNumber.length(); i++) {
                sb.append(" ").append(tailNumber.charAt(i));
            }
            return "尾号" + sb.toString();
        }
    }

    /**
     * The date label comes from the earliest time only, e.g. "今天 08:00-09:30", so a window that
     * crosses midnight shows the first day.
     */
    public String getTimeStr() {
        long mills = TimeUtil.getMills(chooseEarliestTime);
        long mills1 = TimeUtil.getMills(chooseLatestTime);
        String date = TimeUtil.getFormatDate(mills);
        return date + " " + TimeUtil.getFormatTimeHHmm(mills) + "-" + TimeUtil.getFormatTimeHHmm(mills1);
    }
}
