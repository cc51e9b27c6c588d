// Stand-in for the IMG.LY photo editor SDK (ly.img.android.pesdk, not served by any registry). The SDK
// is an editor and renderer, which is not rebuilt here: a plain stand-in with the members this
// project calls. The editor hands the input image back as its result (see PhotoEditorActivityResultContract).
package ly.img.android.pesdk.backend.views.abstracts;

public class ImgLyUiRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public ImgLyUiRecyclerView(android.content.Context context) {
        super(context);
    }

    public ImgLyUiRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgLyUiRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
