package wk.music.view.layout;

import android.view.View;

import wk.frame.view.widget.WgScrollView;

class SpecialDetailScrollListener implements WgScrollView.OnScrollListener {
    final HeaderSpecialDetail detail;

    SpecialDetailScrollListener(HeaderSpecialDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public void onScrollChanged(boolean isScroll, int left, int top, int oldLeft, int oldTop, int startTop){
    	// The arrow hides once oldLeft, which ScrollHandler fills with the current top, reaches the
    	// maximum scroll. For example, text 900 high in a 300 box hides it from 600 on.
    	if (oldLeft >= detail.text.getHeight() - detail.textBody.getHeight())
          detail.index.setVisibility(View.INVISIBLE);
        else
        	detail.index.setVisibility(View.VISIBLE);
    }
}
