/*
 * Connects the fifteen annotated view fields of an EnvivoFragment to the views in an inflated
 * layout, and later releases them. bind() looks up each view by its resource id, casts it to the
 * field's type and stores it on the target. It also attaches click listeners for the four views
 * that have handler methods. unbind() clears every field that bind() set, so the two methods must
 * stay in step whenever a binding is added or removed.
 */
package com.WelreZo.UI.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.WelreZo.R;
import com.WelreZo.UI.CustomView.BordersTextView;

import mbanje.kurt.fabbutton.FabButton;

/**
 * The generic bound lets the same binder serve EnvivoFragment or any subclass, and gives direct
 * access to its package-private fields.
 */
public class EnvivoFragment$$ViewBinder<T extends EnvivoFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root view passed to ButterKnife.bind; finder resolves ids against it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, quoting the description string, when the id is absent from the
        // layout, so every binding here is mandatory.
        view = finder.findRequiredView(source, R.id.blurBack, "field 'blurBack'");
        target.blurBack = finder.castView(view, R.id.blurBack, "field 'blurBack'");
        view = finder.findRequiredView(source, R.id.imgfondo, "field 'imgfondo'");
        target.imgfondo = finder.castView(view, R.id.imgfondo, "field 'imgfondo'");
        view = finder.findRequiredView(source, R.id.logocentral, "field 'logocentral'");
        target.logocentral = finder.castView(view, R.id.logocentral, "field 'logocentral'");
        view = finder.findRequiredView(source, R.id.buffering_label, "field 'bufferingLabel'");
        target.bufferingLabel = finder.castView(view, R.id.buffering_label, "field 'bufferingLabel'");
        view = finder.findRequiredView(source, R.id.bigVisor, "field 'bigVisor'");
        target.bigVisor = finder.castView(view, R.id.bigVisor, "field 'bigVisor'");
        // btnPlay names both the field and the click method. The debouncing listener collapses
        // rapid repeated taps into one call.
        view = finder.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'btnPlay'");
        target.btnPlay = finder.castView(view, R.id.btnPlay, "field 'btnPlay'");
        // The listener calls through the final target captured at bind time, so it keeps that
        // fragment reachable for as long as the view lives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnPlay();
            }
        });
        // The resource id is spelled BtnHD while the field is btnHD; the description string only
        // feeds error messages and does not need to match the id.
        view = finder.findRequiredView(source, R.id.BtnHD, "field 'btnHD' and method 'btnHD'");
        target.btnHD = finder.castView(view, R.id.BtnHD, "field 'btnHD'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnHD();
            }
        });
        view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
        target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnShare();
            }
        });
        // Here the click method name differs from the field name, so the description lists both.
        view = finder.findRequiredView(source, R.id.videoBtn, "field 'videoBtn' and method 'videoBtnClick'");
        target.videoBtn = finder.castView(view, R.id.videoBtn, "field 'videoBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.videoBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.barrametadata, "field 'barrametadata'");
        target.barrametadata = finder.castView(view, R.id.barrametadata, "field 'barrametadata'");
        view = finder.findRequiredView(source, R.id.artistname, "field 'artistname'");
        target.artistname = finder.castView(view, R.id.artistname, "field 'artistname'");
        view = finder.findRequiredView(source, R.id.cue_title, "field 'cueTitle'");
        target.cueTitle = finder.castView(view, R.id.cue_title, "field 'cueTitle'");
        view = finder.findRequiredView(source, R.id.albumname, "field 'albumname'");
        target.albumname = finder.castView(view, R.id.albumname, "field 'albumname'");
        view = finder.findRequiredView(source, R.id.qualityBar, "field 'qualityBar'");
        target.qualityBar = finder.castView(view, R.id.qualityBar, "field 'qualityBar'");
        view = finder.findRequiredView(source, R.id.infoLbl, "field 'infoLbl'");
        target.infoLbl = finder.castView(view, R.id.infoLbl, "field 'infoLbl'");
    }

    /**
     * Only the field references are cleared; the click listeners stay on the views until those
     * views are discarded.
     */
    @Override public void unbind(T target) {
        target.blurBack = null;
        target.imgfondo = null;
        target.logocentral = null;
        target.bufferingLabel = null;
        target.bigVisor = null;
        target.btnPlay = null;
        target.btnHD = null;
        target.btnShare = null;
        target.videoBtn = null;
        target.barrametadata = null;
        target.artistname = null;
        target.cueTitle = null;
        target.albumname = null;
        target.qualityBar = null;
        target.infoLbl = null;
    }
}
