package com.evvarix.jldd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Upper grid of the channel editor. A long press lifts an item (any but the first, which stays
 * in place); while it is dragged over other items the adapter moves it there, and releasing drops
 * it. The adapter does the reordering, so it must implement {@link DragGridAdapter}. Like the
 * other channel grid it grows to show all its rows unless the layout fixes its height.
 */
public class DragGrid extends GridView {

	/** Implemented by the adapter of a DragGrid to move an item while it is dragged. */
	public interface DragGridAdapter {
		/** Moves the item at from to position to, shifting the items between. */
		void exchange(int from, int to);
	}

	private Bitmap dragBitmap;
	private int dragPosition = INVALID_POSITION;
	private float dragX, dragY;
	private float offsetX, offsetY;
	private float downX, downY;
	private final Paint dragPaint = new Paint();

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(180);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean startDrag(View view, int position) {
		if (position == 0 || !(getAdapter() instanceof DragGridAdapter) || view.getWidth() == 0
				|| view.getHeight() == 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		dragPosition = position;
		offsetX = downX - view.getLeft();
		offsetY = downY - view.getTop();
		dragX = downX;
		dragY = downY;
		view.setVisibility(INVISIBLE);
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// Once an item is lifted the grid takes the rest of the gesture from its children.
		return dragBitmap != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		if (dragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragX = ev.getX();
			dragY = ev.getY();
			int target = pointToPosition((int) dragX, (int) dragY);
			if (target != INVALID_POSITION && target != 0 && target != dragPosition) {
				((DragGridAdapter) getAdapter()).exchange(dragPosition, target);
				dragPosition = target;
				showAllChildren();
				hideDragged();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragBitmap = null;
			dragPosition = INVALID_POSITION;
			showAllChildren();
			invalidate();
			break;
		}
		return true;
	}

	private void showAllChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
	}

	/** Keeps the slot of the dragged item empty once the adapter has laid out the new order. */
	private void hideDragged() {
		post(new Runnable() {
			@Override
			public void run() {
				View child = getChildAt(dragPosition - getFirstVisiblePosition());
				if (dragBitmap != null && child != null) {
					child.setVisibility(INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}
}
