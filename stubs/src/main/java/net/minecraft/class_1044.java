// Stand-in for Minecraft's AbstractTexture (class_1044): one GL texture object.
package net.minecraft;

import static org.lwjgl.opengl.GL11.*;

public abstract class class_1044 implements AutoCloseable {
    private int id = -1;

    public void method_23207() {
        if (id == -1) {
            id = glGenTextures();
            glBindTexture(GL_TEXTURE_2D, id);
            // Without a min filter that needs no mipmaps the texture is incomplete and draws nothing.
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        }
        glBindTexture(GL_TEXTURE_2D, id);
    }

    public void method_4527(boolean blur, boolean mipmap) {
        method_23207();
        int filter = blur ? GL_LINEAR : GL_NEAREST;
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, filter);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter);
    }

    @Override
    public void close() {
        if (id != -1) glDeleteTextures(id);
        id = -1;
    }
}
