/*
 * A header view with a back button, two language labels (original and target), a swap button and a
 * vertical language list, inflated from layout_language_switch. setData takes at least two
 * languages, builds the list adapter and fills the labels; choosing a row renames the label for
 * the side being edited and closes the list. Tapping a label opens or closes the list for that
 * side. The swap button slides the two labels past each other and flips swapped, which
 * getSelectedLanguage uses to map a requested side onto the adapter's side. Views are looked up
 * once and kept by getCachedView.
 */
package com.module.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ansen.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Language;
import com.app.util.MLog;
import com.module.recognise.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LanguageSwitchView extends ConstraintLayout {
    private List<Language> languages = new ArrayList<>();
    private LanguageSwitchAdapter languageAdapter;
    /**
     * Flips on each swap animation; while true the labels are visually exchanged, so side queries
     * are inverted.
     */
    private boolean swapped;
    private final Animator.AnimatorListener animatorListener;
    private final View.OnClickListener clickListener;
    /**
     * Map from view id to the view found for it, created on first use by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Static entry points the click listener uses to reach the private swap and toggle methods.
     */
    public static final void onSwitchClicked(LanguageSwitchView view) {
        view.animateSwap();
    }

    public static final void selectLanguageSide(LanguageSwitchView view, boolean sourceSide, boolean isSelected) {
        view.toggleLanguageList(sourceSide, isSelected);
    }

    public final List<Language> getData() {
        return this.languages;
    }

    /**
     * Needs at least two entries: indexes 0 and 1 are read directly and throw
     * IndexOutOfBoundsException on a shorter list. The list is kept by reference.
     */
    public final void setData(List<Language> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.languages = value;
        // Marks the first two entries through Language.setSelected before the adapter is built
        // from the same list.
        this.languages.get(0).setSelected(false,true);
        this.languages.get(1).setSelected(true,true);
        this.languageAdapter = new LanguageSwitchAdapter(this.languages,new LanguageSwitchAdapter.LanguageSelectListener() {
            @Override
            public void onSelected(Language language,boolean side) {
                Intrinsics.checkParameterIsNotNull(language, "language");
                // side true names the original label and false the target label; the list is
                // hidden afterwards.
                if (side) {
                    AnsenTextView originalView = (AnsenTextView)getCachedView(R.id.tv_original_language);
                    Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
                    originalView.setText(language.getName());
                } else {
                    AnsenTextView targetView = (AnsenTextView)getCachedView(R.id.tv_target_language);
                    Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
                    targetView.setText(language.getName());
                }
                hideLanguageList();
            }
        });
        RecyclerView languageList = (RecyclerView)getCachedView(R.id.rv_language);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
        RecyclerView.Adapter adapter = this.languageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageSwitchAdapter");
        }

        languageList.setAdapter(adapter);
        AnsenTextView originalView = (AnsenTextView)this.getCachedView(R.id.tv_original_language);
        Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
        // The original label starts on entry 1 and the target label on entry 0.
        originalView.setText(this.languages.get(1).getName());
        AnsenTextView targetView = (AnsenTextView)this.getCachedView(R.id.tv_target_language);
        Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
        targetView.setText(this.languages.get(0).getName());
    }

    /**
     * Requires setData to have run, since the adapter is built there.
     */
    public final Language getSelectedLanguage(boolean sourceSide) {
        MLog.i("jsmith",sourceSide+"-选中了-->"+languageAdapter.getLanguage(sourceSide).getCode());
        LanguageSwitchAdapter adapter = this.languageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageSwitchAdapter");
        }

        // After an odd number of swaps the labels sit in each other's places, so the side is
        // inverted: getSelectedLanguage(true) then returns adapter.getLanguage(false).
        if (swapped) {
            sourceSide = !sourceSide;
        }

        return adapter.getLanguage(sourceSide);
    }

    public final boolean isLanguageListVisible() {
        RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
        return languageList.getVisibility() == View.VISIBLE;
    }

    public final void hideLanguageList() {
        AnsenTextView originalView = (AnsenTextView)this.getCachedView(R.id.tv_original_language);
        Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
        originalView.setSelected(false);
        AnsenTextView targetView = (AnsenTextView)this.getCachedView(R.id.tv_target_language);
        Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
        targetView.setSelected(false);
        RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
        // The list hides with both labels deselected, so neither side stays marked.
        languageList.setVisibility(View.GONE);
    }

    /**
     * isSelected is the tapped label's state before the tap: unselected opens the list for
     * sourceSide, selected closes it and clears both labels.
     */
    private final void toggleLanguageList(boolean sourceSide, boolean isSelected) {
        if (!isSelected) {
            RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
            Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
            languageList.setVisibility(View.VISIBLE);
            LanguageSwitchAdapter adapter = this.languageAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("languageSwitchAdapter");
            }

            // The adapter is told which side is being edited before its rows are rebound for that
            // side.
            adapter.setSourceSide(sourceSide);
            adapter = this.languageAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("languageSwitchAdapter");
            }

            adapter.notifyDataSetChanged();
        } else {
            // Closing clears both labels; the click listener then sets the tapped label to the
            // inverse of its earlier state, which here leaves it deselected.
            RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
            Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
            languageList.setVisibility(View.GONE);
            AnsenTextView originalView = (AnsenTextView)this.getCachedView(R.id.tv_original_language);
            Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
            originalView.setSelected(false);
            AnsenTextView targetView = (AnsenTextView)this.getCachedView(R.id.tv_target_language);
            Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
            targetView.setSelected(false);
        }

    }

    private final void animateSwap() {
        // The start and end of each translation depend on swapped. From the normal layout the
        // original label moves from 0 to +width and the target from 0 to -width, and the next swap
        // runs them back. With labels 300px apart, the first tap moves original 0 to 300 and
        // target 0 to -300. Both labels also dip to half alpha midway.
        ObjectAnimator refreshOriginalTranslationAnimator = ObjectAnimator.ofFloat(this.getCachedView(R.id.tv_original_language), "translationX", new float[]{this.swapped ? this.getSwitchWidth() : 0.0F, this.swapped ? 0.0F : this.getSwitchWidth()});
        ObjectAnimator refreshOriginalAlphaAnimator = ObjectAnimator.ofFloat(this.getCachedView(R.id.tv_original_language), "alpha", new float[]{1.0F, 0.5F, 1.0F});
        ObjectAnimator refreshTargetTranslationAnimator = ObjectAnimator.ofFloat(this.getCachedView(R.id.tv_target_language), "translationX", new float[]{this.swapped ? -this.getSwitchWidth() : 0.0F, this.swapped ? 0.0F : -this.getSwitchWidth()});
        ObjectAnimator refreshTargetAlphaAnimator = ObjectAnimator.ofFloat(this.getCachedView(R.id.tv_target_language), "alpha", new float[]{1.0F, 0.5F, 1.0F});
        AnimatorSet targetSet = new AnimatorSet();
        targetSet.play(refreshTargetTranslationAnimator).with(refreshTargetAlphaAnimator);
        // Both sets share one listener that disables the swap button for the animation, so a
        // second tap cannot start overlapping runs.
        targetSet.addListener(this.animatorListener);
        targetSet.setDuration(800L);
        targetSet.start();
        AnimatorSet originalSet = new AnimatorSet();
        originalSet.play(refreshOriginalTranslationAnimator).with(refreshOriginalAlphaAnimator);
        originalSet.addListener(this.animatorListener);
        originalSet.setDuration(800L);
        originalSet.start();
        // The flag flips only after the start values were already read from its old value.
        this.swapped = !this.swapped;
    }

    /**
     * Distance between the two labels' left edges in window coordinates. Those coordinates include
     * the current translationX, and the absolute value keeps the distance the same after the
     * labels have crossed.
     */
    private final float getSwitchWidth() {
        int[] targetLocation = new int[2];
        this.getCachedView(R.id.tv_target_language).getLocationInWindow(targetLocation);
        float targetX = (float)targetLocation[0];
        int[] originalLocation = new int[2];
        this.getCachedView(R.id.tv_original_language).getLocationInWindow(originalLocation);
        return Math.abs(targetX - (float)originalLocation[0]);
    }

    public LanguageSwitchView(Context context) {
        this(context, null, 0, 6, null);
    }

    public LanguageSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Default-argument bridge: bit 2 of mask replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0, so mask 6 defaults both and mask 4 only the style.
     */
    public LanguageSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LanguageSwitchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Attaching the inflated layout to this view makes its children findable through
        // getCachedView.
        LayoutInflater.from(context).inflate(com.module.recognise.R.layout.layout_language_switch, this, true);
        // Both listeners are created before the calls at the end of the constructor that install
        // them on the child views.
        this.clickListener = new OnClickListener() {
            public final void onClick(View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                int viewId = it.getId();
                if (viewId == R.id.iv_switch) {
                    LanguageSwitchView.onSwitchClicked(LanguageSwitchView.this);
                } else if(viewId == R.id.tv_original_language) {
                    AnsenTextView originalView = (AnsenTextView)getCachedView(R.id.tv_original_language);
                    Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
                     // Both labels' states are read before the toggle, since closing the list
                     // deselects both. Example: with the target open, tapping original reads
                     // originalSelected as false, so the list opens for the source side, original
                     // becomes selected and target is cleared.
                     boolean originalSelected = originalView.isSelected();
                    AnsenTextView targetView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_target_language);
                    Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
                    boolean targetSelected = targetView.isSelected();
                    LanguageSwitchView.selectLanguageSide(LanguageSwitchView.this, true, originalSelected);
                    originalView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_original_language);
                    Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
                    originalView.setSelected(!originalSelected);
                    if (!originalSelected && targetSelected) {
                        targetView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_target_language);
                        Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
                        targetView.setSelected(false);
                    }
                } else if(viewId == R.id.tv_target_language) {
                    AnsenTextView targetView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_target_language);
                    Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
                    boolean targetSelected = targetView.isSelected();
                    AnsenTextView originalView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_original_language);
                    Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
                    boolean originalSelected = originalView.isSelected();
                    LanguageSwitchView.selectLanguageSide(LanguageSwitchView.this, false, targetSelected);
                    targetView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_target_language);
                    Intrinsics.checkExpressionValueIsNotNull(targetView, "tv_target_language");
                    targetView.setSelected(!targetSelected);
                    // Mirror of the original-label case: opening the target list clears the
                    // original label if it was marked.
                    if (originalSelected && !targetSelected) {
                        originalView = (AnsenTextView)LanguageSwitchView.this.getCachedView(R.id.tv_original_language);
                        Intrinsics.checkExpressionValueIsNotNull(originalView, "tv_original_language");
                        originalView.setSelected(false);
                    }
                } else if(viewId == R.id.iv_back) {
                    // Back closes the current activity as reported by RuntimeData.
                    RuntimeData.getInstance().getCurrentActivity().finish();
                }

            }
        };
        this.animatorListener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                ImageView switchView = (ImageView)getCachedView(R.id.iv_switch);
                Intrinsics.checkExpressionValueIsNotNull(switchView, "iv_switch");
                switchView.setEnabled(false);
            }

            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                ImageView switchView = (ImageView)getCachedView(R.id.iv_switch);
                Intrinsics.checkExpressionValueIsNotNull(switchView, "iv_switch");
                switchView.setEnabled(true);
            }

            // A cancelled animation re-enables the button too, so it is not left disabled.
            public void onAnimationCancel(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                ImageView switchView = (ImageView)getCachedView(R.id.iv_switch);
                Intrinsics.checkExpressionValueIsNotNull(switchView, "iv_switch");
                switchView.setEnabled(true);
            }

            public void onAnimationRepeat(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
            }
        };
        RecyclerView languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
        languageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        languageList = (RecyclerView)this.getCachedView(R.id.rv_language);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "rv_language");
        // Removing the item animator makes rebinds from notifyDataSetChanged show without change
        // animations.
        languageList.setItemAnimator(null);
        this.getCachedView(R.id.iv_switch).setOnClickListener(this.clickListener);
        this.getCachedView(R.id.iv_back).setOnClickListener(this.clickListener);
        this.getCachedView(R.id.tv_original_language).setOnClickListener(this.clickListener);
        this.getCachedView(R.id.tv_target_language).setOnClickListener(this.clickListener);
    }


    /**
     * findViewById runs only on a cache miss. A missing view is stored as null, which reads the
     * same as absent, so its lookup is repeated on each call.
     */
    public View getCachedView(int id) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


}
