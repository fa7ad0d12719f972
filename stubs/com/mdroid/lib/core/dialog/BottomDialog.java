// Stand-in for the mdroid base library's BottomDialog (not served by any registry): a DialogPlus
// sheet at the bottom of the screen, made of the given content, header and footer layouts.
package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.view.Gravity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog implements IDialog {
    private final DialogPlus mDialog;

    private BottomDialog(DialogPlus dialog) {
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
            return new BottomDialog(builder.create());
        }
    }
}
