/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, not
 * served by any registry). A small replacement written from the app's calls: each row gets the
 * menu built by the SwipeMenuCreator, shown over the row's right end at the row's height after
 * a right-to-left swipe or a long press on the row, and hidden again by a left-to-right swipe, a
 * touch anywhere else in the list, a click on one of its items or a change of the adapter's data.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /**
     * Called with the row's adapter position, the row's menu and the index of the clicked item in
     * that menu. Returning false closes the menu; true leaves it open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    // Adapter position of the row whose menu is shown, or INVALID_POSITION.
    private int openPosition = INVALID_POSITION;

    private int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    // From a touch that closed the open menu to the end of that gesture, which does nothing else.
    private boolean closingTouch;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                openMenu(position);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Rows built before the creator was known get their menu on the next layout.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void openMenu(int position) {
        if (position == INVALID_POSITION) {
            return;
        }
        openPosition = position;
        invalidateViews();
    }

    private void closeMenu() {
        if (openPosition != INVALID_POSITION) {
            openPosition = INVALID_POSITION;
            invalidateViews();
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        swiping = false;
    }

    /**
     * A move mostly sideways and longer than the touch slop counts as a swipe on the row under
     * the finger: leftwards opens that row's menu, rightwards closes it.
     */
    private boolean detectSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        if (downPosition == INVALID_POSITION) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
            swiping = true;
            if (dx < 0) {
                openMenu(downPosition);
            } else if (openPosition == downPosition) {
                closeMenu();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && openPosition != INVALID_POSITION && !onOpenMenu(ev)) {
            closeMenu();
            closingTouch = true;
        }
        if (closingTouch) {
            closingTouch = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the touch lands on the items of the open menu. */
    private boolean onOpenMenu(MotionEvent ev) {
        View row = getChildAt(openPosition - getFirstVisiblePosition());
        return row instanceof MenuRow && ((MenuRow) row).menuView.isShown()
                && ev.getY() >= row.getTop() && ev.getY() < row.getBottom()
                && ev.getX() >= row.getLeft() + ((MenuRow) row).menuView.getLeft();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (action == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && detectSwipe(ev)) {
            // The list stops treating the gesture as a tap, long press or scroll.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                downPosition = INVALID_POSITION;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClicked(int position, SwipeMenu menu, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
        if (!keepOpen) {
            closeMenu();
        }
    }

    /**
     * A list row: the adapter's own view at the row's full width, and over its right end the
     * menu's items at the row's height, hidden while the menu is closed.
     */
    private class MenuRow extends FrameLayout {

        View content;
        SwipeMenu menu;
        final LinearLayout menuView;
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content = view;
            // The row keeps the height its layout asks for and the list's width.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        void ensureMenu() {
            if (menu != null || menuCreator == null) {
                return;
            }
            menu = new SwipeMenu();
            menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createItemView(menu.getMenuItem(i), i));
            }
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView itemView = new TextView(getContext());
            int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            itemView.setGravity(Gravity.CENTER);
            if (item.getBackground() != null) {
                itemView.setBackground(item.getBackground());
            }
            if (item.getTitle() != null) {
                itemView.setText(item.getTitle());
            }
            if (item.getTitleSize() > 0) {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            itemView.setTextColor(item.getTitleColor());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(position, menu, index);
                }
            });
            return itemView;
        }

        void showMenu(boolean show) {
            boolean hasItems = menu != null && menuView.getChildCount() > 0;
            menuView.setVisibility(show && hasItems ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the caller's adapter so that every row it makes is put into a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Rows move when the data changes, so an open menu is closed.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    openPosition = INVALID_POSITION;
                }

                @Override
                public void onInvalidated() {
                    openPosition = INVALID_POSITION;
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View contentConvert = null;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                contentConvert = row.content;
            } else {
                row = new MenuRow(parent.getContext());
            }
            row.setContent(adapter.getView(position, contentConvert, row));
            row.ensureMenu();
            row.position = position;
            row.showMenu(position == openPosition);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
