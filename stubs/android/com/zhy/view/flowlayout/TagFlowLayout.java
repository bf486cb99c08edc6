// Stand-in for zhy's TagFlowLayout: tags from a TagAdapter that wrap into lines; a tap toggles a tag's checked state.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** How many tags may be checked at once (XML attribute max_select): -1 no limit, 0 none, 1 single choice. */
    private int maxSelect = -1;
    /**
     * Checked positions live only in this object: this stub saves no instance state, so they are
     * lost when the view is recreated, unlike the library's TagFlowLayout, which saves and
     * restores them.
     */
    private final Set<Integer> selected = new TreeSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            maxSelect = a.getInt(0, -1);
            a.recycle();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(isInteractive());
        }
    }

    /** The positions of the checked tags, in ascending order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }

    public void setAdapter(TagAdapter adapter) {
        adapter.attach(this);
        // Every call starts with no tag checked, and nothing can be pre-checked, unlike the
        // library, where the TagAdapter can carry pre-checked positions (setSelectedList) that
        // setAdapter applies.
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams outer = lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            outer.width = LayoutParams.WRAP_CONTENT;
            outer.height = LayoutParams.WRAP_CONTENT;
            TagView tagView = new TagView(getContext());
            // The tag shows its wrapper's checked state through state_checked selectors.
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked((TagView) v, position);
                }
            });
            tagView.setClickable(isInteractive());
            addView(tagView, outer);
        }
    }

    private boolean isInteractive() {
        return maxSelect != 0 || onTagClickListener != null;
    }

    private void onTagClicked(TagView tagView, int position) {
        if (maxSelect != 0) {
            if (selected.contains(position)) {
                selected.remove(position);
                tagView.setChecked(false);
            } else if (maxSelect == 1) {
                for (int old : selected) {
                    ((TagView) getChildAt(old)).setChecked(false);
                }
                selected.clear();
                selected.add(position);
                tagView.setChecked(true);
            } else if (maxSelect < 0 || selected.size() < maxSelect) {
                selected.add(position);
                tagView.setChecked(true);
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    /** Holds one tag and carries its checked state. */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, CHECKED) : state;
        }
    }
}
