/*
 * Decorates a horizontal list: it draws the divider drawable between items and pads only the first
 * and last items so each can sit in the middle of the screen. The constructor derives the padding
 * from the screen width and the spacing. getItemOffsets puts that padding on the left of the item
 * at adapter position 0 and on the right of the final item, and it zeroes the matching margin of
 * each.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.artai.R;

import velvitro.reader.base.view.App;

public class SpacingItemDecoration extends DividerItemDecoration {
    private int halfSpacing;
    private final int edgeOffset;
    private int firstPosition;

    public SpacingItemDecoration(int spacing) {
        super(App.getContext(), DividerItemDecoration.HORIZONTAL);
        halfSpacing = spacing / 2;
        // Half the screen width minus half the spacing; for example, spacing 20 with a screen
        // width of 1080 gives halfSpacing 10 and edgeOffset 530.
        edgeOffset = ((int) (App.getScreenWidth()/2f) - halfSpacing);
        firstPosition = 0;
        setDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.line_divider));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    // Offsets the first and last items so they can be centered on screen
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items between the first and the last get no offset set here.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 0;
            if(position != firstPosition){
                outRect.set(edgeOffset - (halfSpacing / 2), 0, 0, 0);
            } else {
                outRect.set(edgeOffset, 0, 0, 0);
            }
        } else if (position == state.getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 0;
            // Position 0 is caught by the branch above, so here position differs from
            // firstPosition. With the numbers above, the last item's right inset is 530 - 10/2 =
            // 525, while the first item gets the full 530 on its left. A one-item list takes the
            // first branch only.
            if(position != firstPosition){
                outRect.set(0, 0, edgeOffset - (halfSpacing / 2), 0);
            } else {
                outRect.set(0, 0, edgeOffset, 0);
            }
        }
    }

}
