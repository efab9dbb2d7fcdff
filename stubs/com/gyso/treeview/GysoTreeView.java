// Stand-in for the GysoTreeView library (not served here): a FrameLayout that shows one view per
// node of its adapter's tree, placed by its layout manager and joined by its line; its content
// scales with two fingers and moves inside its bounds, and, when asked, a node can be dragged.
package com.gyso.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.gyso.treeview.adapter.TreeViewAdapter;
import com.gyso.treeview.layout.TreeLayoutManager;
import com.gyso.treeview.listener.TreeViewControlListener;
import com.gyso.treeview.model.NodeModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class GysoTreeView extends FrameLayout {
    static final float MIN_SCALE = 0.3f;
    static final float MAX_SCALE = 2f;

    private final Map<NodeModel<?>, View> nodeViews = new LinkedHashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private TreeViewAdapter<?> adapter;
    private TreeLayoutManager layoutManager;
    private TreeViewControlListener controlListener;
    private boolean dragEnabled;
    private View draggingView;
    private float lastX, lastY;
    private float contentScale = 1f;
    private float contentX, contentY;

    public GysoTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(contentScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setAdapter(TreeViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    public TreeViewAdapter<?> getAdapter() {
        return adapter;
    }

    public void setTreeLayoutManager(TreeLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public TreeViewEditor getEditor() {
        return new TreeViewEditor(this);
    }

    public void setTreeViewControlListener(TreeViewControlListener listener) {
        controlListener = listener;
    }

    void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Makes the node views again from the adapter's model. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void refresh() {
        removeAllViews();
        nodeViews.clear();
        if (adapter == null || adapter.getTreeModel() == null) {
            return;
        }
        addNodeViews((TreeViewAdapter) adapter, adapter.getTreeModel().getRoot());
        requestLayout();
        invalidate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addNodeViews(TreeViewAdapter adapter, NodeModel<?> node) {
        View view = adapter.onCreateNodeView(this, node);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nodeViews.put(node, view);
        for (NodeModel<?> child : node.getChildNodes()) {
            addNodeViews(adapter, child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutManager == null || nodeViews.isEmpty()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        layoutManager.layout(adapter.getTreeModel().getRoot(), nodeViews, right - left);
        placeContent();
    }

    /** Shows each node view scaled by contentScale and moved by contentX, contentY. */
    private void placeContent() {
        for (View view : nodeViews.values()) {
            view.setPivotX(0);
            view.setPivotY(0);
            view.setScaleX(contentScale);
            view.setScaleY(contentScale);
            view.setTranslationX((contentScale - 1) * view.getLeft() + contentX);
            view.setTranslationY((contentScale - 1) * view.getTop() + contentY);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (layoutManager != null) {
            for (Map.Entry<NodeModel<?>, View> entry : nodeViews.entrySet()) {
                View parentView = nodeViews.get(entry.getKey().getParentNode());
                if (parentView != null) {
                    layoutManager.getLine().draw(canvas, parentView, entry.getValue(), linePaint);
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    /** Scales the tree about the middle of the view within MIN_SCALE..MAX_SCALE and tells the listener. */
    void setScale(float scale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        contentX = getWidth() / 2f - (getWidth() / 2f - contentX) * scale / contentScale;
        contentY = getHeight() / 2f - (getHeight() / 2f - contentY) * scale / contentScale;
        contentScale = scale;
        placeContent();
        if (controlListener != null) {
            int state = scale >= MAX_SCALE ? 1 : scale <= MIN_SCALE ? -1 : 0;
            controlListener.onScaling(state, Math.round(scale * 100));
        }
    }

    /** Scales the tree to fill the view and moves its middle to the middle of the view. */
    void fitToCenter() {
        if (nodeViews.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect bounds = null;
        for (View view : nodeViews.values()) {
            Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (bounds == null) {
                bounds = rect;
            } else {
                bounds.union(rect);
            }
        }
        float scale = Math.min(getWidth() / (float) Math.max(1, bounds.width()),
                getHeight() / (float) Math.max(1, bounds.height()));
        setScale(scale);
        contentX = getWidth() / 2f - contentScale * bounds.exactCenterX();
        contentY = getHeight() / 2f - contentScale * bounds.exactCenterY();
        placeContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            return true;
        }
        if (dragEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggingView = nodeViewAt(event.getX(), event.getY(), null);
            lastX = event.getX();
            lastY = event.getY();
        }
        // A drag starts once the finger leaves the node it went down on.
        return draggingView != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && nodeViewAt(event.getX(), event.getY(), null) != draggingView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (draggingView == null || scaleDetector.isInProgress()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round((event.getX() - lastX) / contentScale);
                int dy = Math.round((event.getY() - lastY) / contentScale);
                draggingView.offsetLeftAndRight(dx);
                draggingView.offsetTopAndBottom(dy);
                lastX += dx * contentScale;
                lastY += dy * contentScale;
                placeContent();
                break;
            case MotionEvent.ACTION_UP:
                View hit = nodeViewAt(event.getX(), event.getY(), draggingView);
                if (hit != null && controlListener != null) {
                    controlListener.onDragMoveNodesHit(nodeOf(draggingView), nodeOf(hit), draggingView, hit);
                }
                draggingView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                draggingView = null;
                break;
        }
        return true;
    }

    private View nodeViewAt(float x, float y, View except) {
        for (View view : nodeViews.values()) {
            if (view != except && x >= view.getX() && x < view.getX() + view.getWidth() * contentScale
                    && y >= view.getY() && y < view.getY() + view.getHeight() * contentScale) {
                return view;
            }
        }
        return null;
    }

    private NodeModel<?> nodeOf(View view) {
        for (Map.Entry<NodeModel<?>, View> entry : nodeViews.entrySet()) {
            if (entry.getValue() == view) {
                return entry.getKey();
            }
        }
        return null;
    }
}
