/*
 * Connects ShareClientActivity's annotated fields and click handler to views in the inflated
 * layout. The constructor looks up each required id, assigns the four view fields, and attaches
 * debouncing click listeners that all forward to the single onClick method. The four clickable
 * views are kept so unbind can detach their listeners. unbind clears the target and every field
 * and may be called only once.
 */
package com.dalnolia.pingche.module.smallbus.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.pingche.R;

public class ShareClientActivity_ViewBinding implements Unbinder {
    private ShareClientActivity target;

    private View viewSave;
    private View viewInviteRecord;
    private View viewShareWeixin;
    private View viewShareCircle;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public ShareClientActivity_ViewBinding(ShareClientActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareClientActivity_ViewBinding(final ShareClientActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view is of another type; the
        // quoted text names the field in that error.
        target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mShareLayout'", RelativeLayout.class);
        target.mQrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mQrCodeView'", ImageView.class);
        target.mShareQrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'mShareQrCodeView'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewSave = view;
        // DebouncingOnClickListener suppresses a rapid repeat click, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_invite_record, "method 'onClick'");
        viewInviteRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_weixin, "method 'onClick'");
        viewShareWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_circle, "method 'onClick'");
        viewShareCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ShareClientActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareLayout = null;
        target.mQrCodeView = null;
        target.mShareQrCodeView = null;
        target.mToolbar = null;

        // Removing the listeners stops these views from holding anonymous classes that reference
        // the activity.
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewInviteRecord.setOnClickListener(null);
        viewInviteRecord = null;
        viewShareWeixin.setOnClickListener(null);
        viewShareWeixin = null;
        viewShareCircle.setOnClickListener(null);
        viewShareCircle = null;
    }
}
