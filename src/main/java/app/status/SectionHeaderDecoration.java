/*
 * Draws section header text in the gap above list rows. getItemOffsets adds top space for rows
 * whose holder is an OffsetMarker, using that marker's offset. onDrawOver then writes each
 * HeaderOffsetMarker's text into the gap above its row. The Paint and the paddings are set up on
 * the first draw, from the RecyclerView's context, and then reused. headerBounds is one scratch
 * rectangle that is overwritten for each header drawn.
 */
package app.status;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ContextColorResolver;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration;

public final class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final Rect headerBounds = new Rect();
    public boolean initialized = false;
    public int textStartPadding = 0;
    public int textBottomPadding = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

        if (null != viewHolder && viewHolder instanceof SimpleOffsetDecoration.OffsetMarker) {
            // Only top is set, so a marker with offset 48 pushes its row down 48 px and leaves the
            // other sides at the values set by the super call.
            outRect.top = ((SimpleOffsetDecoration.OffsetMarker) viewHolder).getTopOffset();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (!this.initialized) {
            // Set before the setup runs, so the paint is set up once per decoration, from the
            // context of the first RecyclerView it draws.
            this.initialized = true;
            Context context = parent.getContext();
            this.paint.setColor(ContextColorResolver.getColor(context, R.color.global_label));

            // font size in SP
            this.paint.setTextSize(Device.simpleSpToPx(context, 14));
            this.paint.setAntiAlias(true);
            this.paint.setTypeface(ResourcesCompat.getFont(context, R.font.inter));

            // Both paddings are 16 dp, turned into pixels for this device.
            this.textStartPadding = Device.simpleDpToPx(context, 16);
            this.textBottomPadding = Device.simpleDpToPx(context, 16);
        }
        int itemCount;
        RecyclerView.Adapter adapter = parent.getAdapter();

        if (null == adapter) {
            itemCount = 0;
        } else {
            itemCount = adapter.getItemCount();
        }
        if (null != adapter && itemCount > 0) {
            int left = parent.getLeft();
            int right = parent.getRight();
            // Left and right stay fixed at the parent's edges; only top and bottom change for each
            // header.
            this.headerBounds.set(left, 0, right, 0);

            // Every adapter position is tried, but findViewHolderForAdapterPosition gives null for
            // rows that are not laid out, so only the visible headers are drawn.
            for (int index = 0; index < itemCount; ++index) {
                RecyclerView.ViewHolder holder2 = parent.findViewHolderForAdapterPosition(index);

                if (null != holder2) {
                    if (holder2 instanceof SimpleOffsetDecoration.HeaderOffsetMarker) {
                        SimpleOffsetDecoration.HeaderOffsetMarker marker = (SimpleOffsetDecoration.HeaderOffsetMarker) holder2;
                        CharSequence headerText = marker.getHeaderText();
                        if (headerText != null) {
                            this.headerBounds.bottom = holder2.itemView.getTop();
                            // The header fills the offset gap just above the row. For a row top of
                            // 200 and an offset of 48, the bounds run from 152 to 200.
                            this.headerBounds.top = this.headerBounds.bottom - marker.getTopOffset();
                            // save and restore undo the translate, so each header's translation
                            // starts again from the canvas's own origin.
                            canvas.save();
                            canvas.translate(0.0f, this.headerBounds.top);
                            // The baseline is measured from the translated top. With height 48 and
                            // a bottom padding of 16 px it is 32, which is y = 184 on the canvas.
                            canvas.drawText(headerText, 0, headerText.length(), (float) this.textStartPadding, (float) (this.headerBounds.height() - this.textBottomPadding), this.paint);
                            canvas.restore();
                        }
                    }
                }
            }
        }
    }
}
