package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

// Stand-in for the QR code library (cn.bingoogolapple.qrcode): its unit helper.
public class BGAQRCodeUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
