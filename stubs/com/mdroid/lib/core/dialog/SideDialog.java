// Stand-in for the mdroid base library's SideDialog (not served by any registry): a DialogPlus
// panel of the given width and full height at the right edge of the screen.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class SideDialog implements IDialog {
    private final DialogPlus mDialog;

    private SideDialog(DialogPlus dialog) {
        mDialog = dialog;
    }

    @Override
    public DialogPlus getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder {
        private final Context mContext;
        private int mContent;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder content(int layoutRes) {
            mContent = layoutRes;
            return this;
        }

        /** @param width in pixels */
        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public SideDialog build() {
            DialogPlus dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(mContent))
                    .setGravity(Gravity.END)
                    .setContentWidth(mWidth)
                    .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setMargin(0, 0, 0, 0)
                    .setInAnimation(android.R.anim.fade_in)
                    .setOutAnimation(android.R.anim.fade_out)
                    .setCancelable(true)
                    .create();
            // DialogPlus wraps the content's height; the content fills the panel instead.
            ((View) dialog.getHolderView().getParent()).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            return new SideDialog(dialog);
        }
    }
}
