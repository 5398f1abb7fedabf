// Stand-in for OpenGL ES 1.x under Robolectric, which has no GPU: a GL10/GL11 that draws nothing
// and hands out texture names, and the calls GLSurfaceView's thread makes on a renderer.
package com.BraviMex.iSenseMusic.stubs;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlStub {
    static int nextTexture = 1;

    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GlStub.class.getClassLoader(),
            new Class<?>[] {GL10.class, GL11.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                    int[] names = (int[]) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        names[(Integer) args[2] + i] = nextTexture++;
                    }
                }
                Class<?> type = method.getReturnType();
                // Every call but glGenTextures does nothing; int results are 0 and boolean false,
                // so glGetError reads as no error and nothing is drawn.
                return type == int.class ? 0 : type == boolean.class ? false : null;
            });

    /** What GLSurfaceView's thread does when its surface appears at this size. */
    public static void start(GLSurfaceView.Renderer renderer, int width, int height) {
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, width, height);
    }

    /** Draws frames as GLSurfaceView's thread would, about 60 a second. */
    public static void draw(GLSurfaceView.Renderer renderer, int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(GL);
            Thread.sleep(16);
        }
    }
}
