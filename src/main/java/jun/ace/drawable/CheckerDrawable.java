/*
 * Paints a checkerboard of white and light-gray squares, each tileSize pixels wide. Each bounds
 * change recomputes the column and row counts and renders the whole board into a bitmap the size
 * of the bounds. draw only copies that cached bitmap into the bounds, so bounds must be set before
 * the first draw.
 */
package jun.ace.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CheckerDrawable extends Drawable{
	private Paint bitmapPaint,lightPaint,darkPaint;
	private Bitmap tileBitmap;
	/**
	 * Must be positive, because onBoundsChange divides by it.
	 */
	private int tileSize = 10;
	private int columnCount;
    private int rowCount;
	
	public CheckerDrawable(int tileSize){
		super();
		this.tileSize = tileSize;
		bitmapPaint = new Paint();
        lightPaint = new Paint();
        darkPaint = new Paint();
        lightPaint.setColor(Color.WHITE);
        darkPaint.setColor(0xffcbcbcb);
	}
	
	
	/**
     * Creates tile bitmap for use with drawable instance.
     * 
     * The bitmap is a image of a chess board with each tile size specified
     * by the tileSize field.
     */
    private void buildTileBitmap() {
        if (getBounds().width() <= 0 || getBounds().height() <= 0) {
            // Drawable size is undefined yet, so wait until bounds are set
            return;
        }

        // Each bounds change replaces the bitmap, so its size always matches the current bounds.
        tileBitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(),
                Bitmap.Config.ARGB_8888);
        Canvas tileCanvas = new Canvas(tileBitmap);

        Rect tile = new Rect();
        // columnOdd starts from rowOdd and both flip after each step, so neighbors in a row and
        // neighbors in a column always differ. Tile (0,0) is light, and so is tile (1,1).
        boolean rowOdd = true;
        // The <= bounds draw one extra row and column. These cover any leftover pixels, and the
        // bitmap clips them.
        for (int row=0; row <= rowCount; ++row) {
            boolean columnOdd = rowOdd;
            for (int column=0; column <= columnCount; ++column) {
                tile.top = row * tileSize;
                tile.left = column * tileSize;
                tile.bottom = tile.top + tileSize;
                tile.right = tile.left + tileSize;

                tileCanvas.drawRect(tile, (columnOdd ? lightPaint : darkPaint));

                columnOdd = !columnOdd;
            }
            rowOdd = !rowOdd;
        }
    }

    /*
     * Overriding Drawable basic handling methods
     */
    @Override
    public void draw(Canvas canvas) {
        /*
         * Here is where actual drawing is made
         */
        canvas.drawBitmap(tileBitmap, null, getBounds(), bitmapPaint);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    	// Alpha cannot be changed; any call throws.
    	throw new UnsupportedOperationException("Alpha");
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // Color filters are not supported; any call throws.
        throw new UnsupportedOperationException("ColorFilter");
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
    	super.onBoundsChange(bounds);
    	final int height = bounds.height();

        // The division is between integers, so it truncates before Math.ceil runs. For a width of
        // 25 and a tileSize of 10, columnCount is 2, and the <= loop then draws columns 0 through
        // 2 to cover pixels 0 to 30.
        columnCount = (int) Math.ceil(bounds.width() / tileSize);
        rowCount = (int) Math.ceil(height / tileSize);

        // The bitmap is rebuilt only after the counts are updated, because buildTileBitmap reads
        // them.
        buildTileBitmap();
    }
}
