package com.lordalia.paylib.view;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the padding of a nine-patch from its compiled chunk (Bitmap.getNinePatchChunk()): a byte
 * telling it was serialized, the counts of x divs, y divs and colours, two offsets, then the left,
 * right, top and bottom padding as ints in the device's byte order.
 */
public class NinePatchChunk {
    public final Rect mPaddings = new Rect();

    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (byteBuffer.get() == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        // the three counts, then the offsets of the x and y divs
        byteBuffer.get();
        byteBuffer.get();
        byteBuffer.get();
        byteBuffer.getInt();
        byteBuffer.getInt();
        chunk.mPaddings.left = byteBuffer.getInt();
        chunk.mPaddings.right = byteBuffer.getInt();
        chunk.mPaddings.top = byteBuffer.getInt();
        chunk.mPaddings.bottom = byteBuffer.getInt();
        return chunk;
    }
}
