package wk.music.view.layout;

import android.view.View;

import wk.frame.view.widget.WgScrollView;

class SpecialDetailScrollListener implements WgScrollView.OnScrollListener {
    final HeaderSpecialDetail detail;

    SpecialDetailScrollListener(HeaderSpecialDetail paramHeaderSpecialDetail)
    {
        this.detail = paramHeaderSpecialDetail;
    }

    @Override
    public void onScrollChanged(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5){
    	// The arrow hides once this value reaches the maximum scroll. For example, text 900 high
    	// in a 300 box hides it from 600 on.
    	if (paramInt3 >= detail.text.getHeight() - detail.textBody.getHeight())
          detail.index.setVisibility(View.INVISIBLE);
        else
        	detail.index.setVisibility(View.VISIBLE);
    }
}
