// Stand-in for the mdroid base library's BottomDialog (not served by any registry): a DialogPlus
// sheet at the bottom of the screen, made of the given content, header and footer layouts.
package com.mdroid.lib.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog implements IDialog {
    private final DialogPlus mDialog;
    private final Context mContext;

    private BottomDialog(DialogPlus dialog, Context context) {
        mDialog = dialog;
        mContext = context;
    }

    @Override
    public DialogPlus getDialog() {
        return mDialog;
    }

    /**
     * DialogPlus shows nothing while any sheet is in the window, so a sheet opened from another
     * sheet's button (which is still leaving) is shown once that one has gone.
     */
    public void show() {
        if (mDialog.isShowing() && !mDialog.getHolderView().isAttachedToWindow()) {
            if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                new Handler(Looper.getMainLooper()).postDelayed(this::show, 50);
            }
            return;
        }
        mDialog.show();
    }

    public static class Builder {
        private final Context mContext;
        private int mContent;
        private int mHeader;
        private int mFooter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder content(int layoutRes) {
            mContent = layoutRes;
            return this;
        }

        public Builder header(int layoutRes) {
            mHeader = layoutRes;
            return this;
        }

        public Builder footer(int layoutRes) {
            mFooter = layoutRes;
            return this;
        }

        public BottomDialog build() {
            DialogPlusBuilder builder = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(mContent))
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(true);
            if (mHeader != 0) {
                builder.setHeader(mHeader);
            }
            if (mFooter != 0) {
                builder.setFooter(mFooter);
            }
            return new BottomDialog(builder.create(), mContext);
        }
    }
}
