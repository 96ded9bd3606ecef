/*
 * Shows a full-screen overlay by adding this Fragment into the activity's android.R.id.content
 * container, inflating base_overlay as a root and the caller's contentLayout inside it. Callers
 * set public fields or chained setters first, then call show or showIn; onCreateView builds the
 * views, and the nested subclasses fill contentView in onActivityCreated, after it exists. Taps
 * outside the content, the back key and action buttons all end in dismiss, which removes the
 * fragment again. resolveString gives every subclass the same rule for picking literal text over a
 * string resource, and each lifecycle override also reports to SensorsDataAutoTrackHelper.
 */
package com.android.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.base.core.util.DensityUtils;
import lib.base.core.func.Action;
import lib.base.core.text.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class Overlay extends Fragment {
    /**
     * Set as clickListener, this replaces the default outside-tap handling: when it is non-null, a
     * tap on rootView calls it and the overlay is not dismissed automatically.
     */
    public interface OnOverlayClickListener {
        void onOverlayClick(Overlay overlay, View contentView);
    }

    /**
     * Created fresh in every onCreateView and cleared then nulled in onDestroyView, so it is null
     * outside the view's lifetime.
     */
    public CompositeDisposable disposable;

    public boolean transparentBackground = false;
    public boolean clickable = true;
    public ViewGroup rootView;
    /**
     * Layout resource inflated into the root in onCreateView; factories such as createAlert and
     * newInstance set it.
     */
    public int contentLayout;
    /**
     * WHITE acts as "no override": only a different colour is applied to the root in onCreateView,
     * so an explicit WHITE leaves the layout's own background.
     */
    public int backgroundColor = Color.WHITE;
    public View contentView;
    /**
     * The source animation runs only when this is true and animationSource is non-null; see
     * onCreateAnimator.
     */
    public boolean animateFromSource = false;
    /**
     * Governs both the back key and the default outside tap, but outside taps consult it only when
     * clickListener is null.
     */
    public boolean cancelable = true;
    public RelativeLayout backgroundView;
    public OnViewCreatedListener viewCreatedListener;
    public OnOverlayClickListener clickListener;
    public Action resumeCallback;
    public boolean skipKeyListener;
    public Action destroyCallback;
    public View animationSource;

    public interface OnViewCreatedListener {
        void onContentViewCreated(Overlay overlay, View contentView);
    }

    /**
     * Accepts null and overlays that were never added, so callers can call it without checking
     * state first.
     */
    public static void dismissIfAdded(Overlay overlay) {
        if (overlay != null && overlay.isAdded()) {
            overlay.dismiss();
        }
    }

    public static Alert createAlert() {
        Alert dialog = new Alert();
        dialog.contentLayout = R.layout.base_overlay_alert;
        return dialog;
    }

    /**
     * Returns this for chaining; Alert and AlertWithImage override it only to narrow the return
     * type.
     */
    public Overlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Each transaction uses commitAllowingStateLoss, so a call after the activity saved its state
     * does not throw IllegalStateException. Any other exception is printed and this is still
     * returned.
     */
    public Overlay show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                // A remove transaction for this instance is committed before the add, then the
                // fragment is added to android.R.id.content under tag.
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
                manager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
            } else {
                // Already added: the fragment is only made visible again rather than added a
                // second time.
                manager.beginTransaction().show(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public static Overlay newInstance(int contentLayout) {
        Overlay overlay = new Overlay();
        overlay.contentLayout = contentLayout;
        return overlay;
    }

    public Overlay showIn(FragmentActivity activity) {
        // The tag is the instance's hash code as a string, so distinct instances normally get
        // distinct tags.
        return show(activity.getSupportFragmentManager(), hashCode() + "");
    }

    /**
     * Mirror of createEnterAnimator: over 300 ms with acceleration, the target fades from 1 to 0,
     * shrinks from scale 1 to 0 and moves from its place towards the source view's centre.
     * getActivity must be non-null, so this works only while the fragment is attached.
     */
    public final AnimatorSet createExitAnimator(View source, Object target){
        int[] location = new int[2];
        // offset of the source view's centre from the screen centre
        source.getLocationInWindow(location);
        int startX = location[0] + source.getWidth()/2;
        int startY = location[1] + source.getHeight()/2;
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        // Example: a source centred at (100, 300) on a 1080x1920 display gives changeX = 100 - 540
        // = -440 and changeY = 300 - 960 = -660.
        int changeX = startX - screenWidth/2;
        int changeY = startY - screenHeight/2;

        ObjectAnimator animatorFrag = ObjectAnimator
            .ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0),
                PropertyValuesHolder.ofFloat("translationX", 0f, changeX),
                PropertyValuesHolder.ofFloat("translationY", 0f, changeY));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.play(animatorFrag);
        return animatorSet;
    }

    public Overlay dismiss() {
        try {
            // getFragmentManager is null when the fragment is not attached; then nothing is
            // removed and the call is a no-op.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The same source view drives both directions, so the overlay grows out of it on add and
        // shrinks back into it on remove; otherwise the default transition animator is used.
        if (animateFromSource && animationSource != null) {
            return enter ? createEnterAnimator(animationSource, this) : createExitAnimator(animationSource, this);
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Over 300 ms with an AccelerateInterpolator, the target fades from 0 to 1, grows from scale 0
     * to 1 and moves from the source's offset back to its own place. With the numbers in
     * createExitAnimator, translation runs from (-440, -660) to (0, 0).
     */
    public final AnimatorSet createEnterAnimator(View source, Object target) {
        int[] location = new int[2];
        source.getLocationInWindow(location);
        int startX = location[0] + source.getWidth()/2;
        int startY = location[1] + source.getHeight()/2;
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        int changeX = startX - screenWidth/2;
        int changeY = startY - screenHeight/2;

        ObjectAnimator animatorFrag = ObjectAnimator
            .ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationX", changeX, 0),
                PropertyValuesHolder.ofFloat("translationY", changeY, 0));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.play(animatorFrag);
        return animatorSet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in rootView for the click listener and returned, and it becomes the
        // parent of contentView further down.
        ViewGroup root = rootView = (ViewGroup) inflater.inflate(R.layout.base_overlay, container, false);
        // The key listener needs focus on the root, so skipping it leaves the back key to the
        // activity.
        if (!skipKeyListener) {
            setupKeyListener(root);
        }
        backgroundView = root.findViewById(R.id.overlay_bg);
        disposable = new CompositeDisposable();
        if (clickable) {
            // A clickable backgroundView consumes taps that land on it, so only taps outside it
            // reach the rootView listener below.
            backgroundView.setClickable(true);

            rootView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A custom clickListener takes over completely; the cancelable check and
                    // dismiss apply only when none is set.
                    if (clickListener != null) {
                        clickListener.onOverlayClick(Overlay.this, contentView);
                    } else {
                        if (cancelable) {
                            dismiss();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else {
            backgroundView.setClickable(false);
        }
        // Both checks run in order, so a non-white backgroundColor wins over transparentBackground
        // when both are set.
        if (transparentBackground) {
            root.setBackgroundColor(getResources().getColor(R.color.base_transparent));
        }
        if(backgroundColor != Color.WHITE){
            root.setBackgroundColor(backgroundColor);
        }
        try {
            // An inflate failure is only logged.
            contentView = inflater.inflate(contentLayout, root, false);
            root.addView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before onActivityCreated, so the listener sees contentView before the Alert, Sheet
        // and image subclasses fill it.
        if (viewCreatedListener != null) {
            viewCreatedListener.onContentViewCreated(this, contentView);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback runs after super.onDestroyView, with the view already being torn down.
        if (destroyCallback != null) {
            destroyCallback.run();
        }
        if (disposable != null) {
            // Clearing disposes every subscription added during this view's lifetime; nulling it
            // lets the null check skip a second destroy.
            disposable.clear();
            disposable = null;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so it also fires when the activity comes back
        // to the foreground.
        if (resumeCallback != null) {
            resumeCallback.run();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    public Overlay setViewCreatedListener(OnViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
        return this;
    }

    /**
     * Does nothing for a null root. Root must be focusable in touch mode and hold focus, or it
     * never receives key events.
     */
    public void setupKeyListener(View root) {
        if (root == null) {
            return;
        }
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is always consumed, even when not cancelable, so it never reaches
                // the activity while the overlay has focus. Other keys return false and propagate.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (cancelable) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Text dialog built on base_overlay_alert: a title, a message and up to two buttons added into
     * base_alert_actions_parent. Each text comes from a literal field or a resource id through
     * resolveString, with the literal winning.
     */
    public static class Alert extends Overlay {
        public String title;
        public int titleLeftDrawable;
        public int titleTopDrawable;
        public int titleBottomDrawable;
        public String message;
        public int messageLeftDrawable;
        public int messageTopDrawable;
        public int messageBottomDrawable;
        public String positiveText;
        public int titleResId;
        public int messageResId;
        public int positiveResId;
        public int negativeResId;
        public Action positiveListener;
        public String negativeText;
        public Action negativeListener;
        /**
         * When true, the buttons run their listeners but leave the alert open; dismiss must then
         * be called explicitly.
         */
        public boolean keepOpen;

        /**
         * Fills the negative slot with R.string.ok, clearing any negative literal text.
         */
        public Alert setOkButton() {
            return setNegativeResId(R.string.ok);
        }

        /**
         * Fills the positive slot with R.string.cancel, clearing any positive literal text.
         */
        public Alert setCancelButton() {
            return setPositiveResId(R.string.cancel);
        }

        public Alert setNegativeListener(Action negativeListener) {
            // A listener without any negative text would have no button to attach to, so a default
            // label is put in via setOkButton first.
            if (negativeText == null && negativeResId <= 0) {
                setOkButton();
            }
            this.negativeListener = negativeListener;
            return this;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // A null resolved title leaves the title view as the layout inflated it; only a
            // non-null one is made visible and filled.
            TextView titleTextView = setTextOrHide(contentView, R.id.base_alert_title, resolveString(title, titleResId));

            if (titleTextView != null) {
                // The right-hand drawable is always 0; a drawable field left at 0 adds no drawable
                // on that side.
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(titleLeftDrawable, titleTopDrawable, 0, titleBottomDrawable);
            }

            TextView messageTextView = setTextOrHide(contentView, R.id.base_alert_message, resolveString(message, messageResId));

            if (messageTextView != null) {
                messageTextView.setCompoundDrawablesWithIntrinsicBounds(messageLeftDrawable, messageTopDrawable, 0, messageBottomDrawable);
            }

            ViewGroup containerAction = contentView.findViewById(R.id.base_alert_actions_parent);

            // The resolved text is written back, so a later resolveString call finds the literal
            // and ignores the resource id.
            positiveText = resolveString(positiveText, positiveResId);

            if (positiveText != null) {
                containerAction.setVisibility(View.VISIBLE);
                // Each button is a separate base_overlay_alert__action view inflated into the
                // actions container, which is only made visible when at least one button exists.
                TextView positiveButton = (TextView) DensityUtils.inflate(R.layout.base_overlay_alert__action, containerAction);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.run();
                        }
                        if (!keepOpen) {
                            dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }

            negativeText = resolveString(negativeText, negativeResId);

            if (negativeText != null) {
                containerAction.setVisibility(View.VISIBLE);
                TextView negativeButton = (TextView) DensityUtils.inflate(R.layout.base_overlay_alert__action, containerAction);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.run();
                        }
                        if (!keepOpen) {
                            dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }
        }

        public Alert setMessage(String message) {
            this.message = message;
            return this;
        }

        public Alert setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Alert setCancelable(boolean cancelable) {
            return (Alert) super.setCancelable(cancelable);
        }

        public Alert setPositiveResId(int positiveResId) {
            // The literal is cleared because resolveString prefers it; leaving it set would hide
            // the new resource id.
            this.positiveText = null;
            this.positiveResId = positiveResId;
            return this;
        }

        public Alert setNegativeResId(int negativeResId) {
            this.negativeText = null;
            this.negativeResId = negativeResId;
            return this;
        }

        /**
         * Returns null without touching the view when text is null, so callers must null-check
         * before styling the result.
         */
        public final TextView setTextOrHide(View view, int id, String text) {

            if (text == null) {
                return null;
            }
            TextView textView = view.findViewById(id);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            return textView;
        }
    }

    /**
     * Variant with an optional remote image, a fixed close icon (base_alert_negative) and a
     * positive button from the layout. Both buttons run their listener and then always dismiss.
     */
    public static class AlertWithImage extends Overlay {

        public Action positiveListener;
        public Action negativeListener;
        public String imageUrl;
        public String title;
        public String message;
        public String positiveText;
        public int titleResId;
        public int messageResId;
        public int positiveResId;
        public int placeholderResId;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            setTextOrHide(contentView, R.id.base_alert_title, resolveString(title, titleResId));

            setTextOrHide(contentView, R.id.base_alert_message, resolveString(message, messageResId));

            ImageView imageView = contentView.findViewById(R.id.base_alert_img);

            // Glide loads the URL into the view, showing placeholderResId while loading and on
            // error; an empty or null URL hides the image.
            if (StringUtils.isNotEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions().centerCrop().placeholder(placeholderResId).error(placeholderResId))
                    .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            ImageView negative = contentView.findViewById(R.id.base_alert_negative);
            negative.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.run();
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            positiveText = resolveString(positiveText, positiveResId);

            // Without positive text the button keeps the layout's text and gets no click listener
            // here.
            if (positiveText != null) {
                TextView positiveButton = contentView.findViewById(R.id.base_alert_positive);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.run();
                        }
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
            }
        }

        /**
         * Same contract as Alert.setTextOrHide: a null text leaves the view untouched and returns
         * null.
         */
        public final TextView setTextOrHide(View view, int id, String text) {

            if (text == null) {
                return null;
            }
            TextView textView = view.findViewById(id);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            return textView;
        }


        @Override
        public AlertWithImage setCancelable(boolean cancelable) {
            return (AlertWithImage) super.setCancelable(cancelable);
        }
    }

    /**
     * Image-only overlay: a close icon and a tappable image, each running its listener and then
     * dismissing.
     */
    public static class OverlayImage extends Overlay {
        public Action negativeListener;
        public Action imageListener;
        public String imageUrl;
        public Bitmap bitmap;
        public int placeholderResId;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            ImageView imageView = contentView.findViewById(R.id.base_alert_img);

            // Source precedence is imageUrl, then bitmap, then nothing: a non-empty URL wins even
            // when a bitmap is set, and with neither the image is hidden.
            if (StringUtils.isNotEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions().centerCrop().placeholder(placeholderResId).error(placeholderResId))
                    .into(imageView);
            } else if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setVisibility(View.GONE);
            }

            ImageView negative = contentView.findViewById(R.id.base_alert_negative);
            negative.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.run();
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (imageListener != null) {
                        imageListener.run();
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }

    /**
     * Action sheet: an optional title row, one row per entry in actions and an optional cancel
     * row, all inflated into contentView or, when that is a ScrollView, into its first child.
     */
    public static class Sheet extends Overlay {
        public String title;
        public int titleResId;
        public List<String> actions;
        public int cancelTextResId;
        public OnActionSelectedListener listener;


        public interface OnActionSelectedListener {
            void onActionSelected(int index);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            View.OnClickListener actionListener = new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Action rows carry their index as an Integer tag; the cancel row has none, so
                    // tapping it only dismisses without calling the listener.
                    Object tag = v.getTag();
                    if (listener != null && tag != null) {
                        listener.onActionSelected((Integer) tag);
                    }
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            };
            title = resolveString(title, titleResId);
            if (title != null) {
                // A ScrollView holds a single child, so rows go into its first child;
                // getChildAt(0) must be a ViewGroup for the cast to work.
                TextView textView = (TextView) DensityUtils.inflate(R.layout.base_overlay_sheet__title,
                        (ViewGroup) (contentView instanceof ScrollView ? ((ScrollView) contentView).getChildAt(0) : contentView));
                textView.setText(title);
            }

            if (actions != null) {
                // Rows are added in list order and tagged with their position. Example: actions
                // ["Camera", "Gallery"] tags them 0 and 1, and tapping Gallery calls
                // onActionSelected(1).
                for (int i = 0; i < actions.size(); i++) {


                    TextView textView = null;
                    if (contentView instanceof ScrollView) {
                        ScrollView sv = (ScrollView) contentView;
                        ViewGroup wrapper = (ViewGroup) sv.getChildAt(0);
                        textView = (TextView) DensityUtils.inflate(R.layout.base_overlay_sheet__action, wrapper);
                    } else {
                        textView = (TextView) DensityUtils.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) contentView);
                    }

                    textView.setText(actions.get(i));
                    textView.setTag(i);
                    textView.setOnClickListener(actionListener);
                }
            }

            // Only a positive resource id adds the cancel row; 0 or less means no cancel row.
            if (cancelTextResId > 0) {
                TextView textView = null;
                if (contentView instanceof ScrollView) {
                    ScrollView sv = (ScrollView) contentView;
                    ViewGroup wrapper = (ViewGroup) sv.getChildAt(0);
                    textView = (TextView) DensityUtils.inflate(R.layout.base_overlay_sheet__action, wrapper);
                } else {
                    textView = (TextView) DensityUtils.inflate(R.layout.base_overlay_sheet__action, (ViewGroup) contentView);
                }
                textView.setText(cancelTextResId);
                textView.setOnClickListener(actionListener);
            }
        }
    }

    /**
     * A non-null literal always wins, even an empty one. Otherwise a positive resId is looked up
     * with getString, which needs an attached fragment. Example: (null, 0) returns null, which
     * callers treat as "leave the view alone".
     */
    public String resolveString(String string, int resId) {
        if (string == null && resId > 0) {
            return getString(resId);
        }
        return string;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden)
    {
        // Each of these last overrides calls super first and then reports the same lifecycle event
        // to SensorsDataAutoTrackHelper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
