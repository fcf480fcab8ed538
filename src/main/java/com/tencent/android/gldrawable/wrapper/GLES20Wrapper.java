/*
 * Passes each OpenGL ES 2.0 call straight through to android.opengl.GLES20 with the same
 * arguments, then calls ShaderUtils.assertNoErrors before returning. The class keeps no fields.
 * The only state involved is the GL context current on the calling thread, so every method must
 * run on a thread with a current EGL context, as the underlying GLES20 calls require. Methods that
 * return a value store the GL result first and return it only after the check, so if the check
 * ends abnormally the caller never sees the result. Overloads mirror GLES20 one for one, as
 * array-plus-offset and NIO buffer forms of the same call.
 */
package com.tencent.android.gldrawable.wrapper;

import android.opengl.GLES20;

import com.tencent.android.gldrawable.utils.GLDrawableNotProguard;
import com.tencent.android.gldrawable.utils.ShaderUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * GLES20 calls that check for GL errors after each call.
 */
@GLDrawableNotProguard
public class GLES20Wrapper {
	/**
	 * Takes a unit enum, not an index. Unit 1 is GL_TEXTURE0 + 1, and the matching sampler uniform
	 * gets the plain index 1 through glUniform1i.
	 */
	public static void glActiveTexture(int texture) {
		GLES20.glActiveTexture(texture);
		ShaderUtils.assertNoErrors();
	}

	public static void glAttachShader(int program, int shader) {
		GLES20.glAttachShader(program, shader);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * A binding takes effect only at the next glLinkProgram, so it must be made before linking. A
	 * binding made after a link applies only when the program is linked again.
	 */
	public static void glBindAttribLocation(int program, int index, String name) {
		GLES20.glBindAttribLocation(program, index, name);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Target GL_ARRAY_BUFFER feeds the offset form of glVertexAttribPointer, and
	 * GL_ELEMENT_ARRAY_BUFFER feeds the offset form of glDrawElements. Binding 0 returns those
	 * calls to client-side Buffer data.
	 */
	public static void glBindBuffer(int target, int buffer) {
		GLES20.glBindBuffer(target, buffer);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Binding framebuffer 0 returns rendering to the default framebuffer of the current surface.
	 */
	public static void glBindFramebuffer(int target, int framebuffer) {
		GLES20.glBindFramebuffer(target, framebuffer);
		ShaderUtils.assertNoErrors();
	}

	public static void glBindRenderbuffer(int target, int renderbuffer) {
		GLES20.glBindRenderbuffer(target, renderbuffer);
		ShaderUtils.assertNoErrors();
	}

	public static void glBindTexture(int target, int texture) {
		GLES20.glBindTexture(target, texture);
		ShaderUtils.assertNoErrors();
	}

	public static void glBlendColor(float red, float green, float blue, float alpha) {
		GLES20.glBlendColor(red, green, blue, alpha);
		ShaderUtils.assertNoErrors();
	}

	public static void glBlendEquation(int mode) {
		GLES20.glBlendEquation(mode);
		ShaderUtils.assertNoErrors();
	}

	public static void glBlendEquationSeparate(int modeRGB, int modeAlpha) {
		GLES20.glBlendEquationSeparate(modeRGB, modeAlpha);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Takes effect only while GL_BLEND is enabled with glEnable. With GL_SRC_ALPHA and
	 * GL_ONE_MINUS_SRC_ALPHA, a source alpha of 0.25 keeps 0.75 of the destination color.
	 */
	public static void glBlendFunc(int sfactor, int dfactor) {
		GLES20.glBlendFunc(sfactor, dfactor);
		ShaderUtils.assertNoErrors();
	}

	public static void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {
		GLES20.glBlendFuncSeparate(srcRGB, dstRGB, srcAlpha, dstAlpha);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * size is in bytes, not elements, so 6 floats need size 24. A null data allocates storage of
	 * that size without filling it.
	 */
	public static void glBufferData(int target, int size, Buffer data, int usage) {
		GLES20.glBufferData(target, size, data, usage);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * offset + size must lie within the size given to glBufferData. Writing 8 bytes at offset 16
	 * of a 20-byte buffer runs past the end, and GL records GL_INVALID_VALUE.
	 */
	public static void glBufferSubData(int target, int offset, int size, Buffer data) {
		GLES20.glBufferSubData(target, offset, size, data);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns GL_FRAMEBUFFER_COMPLETE when the bound framebuffer can be rendered to, and any other
	 * value names the reason it cannot. Incompleteness is reported only through this return value,
	 * not through the GL error state, so callers must compare it themselves.
	 */
	public static int glCheckFramebufferStatus(int target) {
		int ret = GLES20.glCheckFramebufferStatus(target);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	/**
	 * mask is a bitwise OR of GL_COLOR_BUFFER_BIT, GL_DEPTH_BUFFER_BIT and GL_STENCIL_BUFFER_BIT.
	 * Each cleared buffer takes the value last set by glClearColor, glClearDepthf or
	 * glClearStencil.
	 */
	public static void glClear(int mask) {
		GLES20.glClear(mask);
		ShaderUtils.assertNoErrors();
	}

	public static void glClearColor(float red, float green, float blue, float alpha) {
		GLES20.glClearColor(red, green, blue, alpha);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * The value is clamped to the range 0 to 1.
	 */
	public static void glClearDepthf(float depth) {
		GLES20.glClearDepthf(depth);
		ShaderUtils.assertNoErrors();
	}

	public static void glClearStencil(int s) {
		GLES20.glClearStencil(s);
		ShaderUtils.assertNoErrors();
	}

	public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
		GLES20.glColorMask(red, green, blue, alpha);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * A failed compile does not set a GL error. Its outcome is read with glGetShaderiv and
	 * GL_COMPILE_STATUS, and the reason with glGetShaderInfoLog.
	 */
	public static void glCompileShader(int shader) {
		GLES20.glCompileShader(shader);
		ShaderUtils.assertNoErrors();
	}

	public static void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height,
			int border, int imageSize, Buffer data) {
		GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
		ShaderUtils.assertNoErrors();
	}

	public static void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height,
			int format, int imageSize, Buffer data) {
		GLES20.glCompressedTexSubImage2D(target, level, xoffset, yoffset, width, height, format, imageSize, data);
		ShaderUtils.assertNoErrors();
	}

	public static void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height,
			int border) {
		GLES20.glCopyTexImage2D(target, level, internalformat, x, y, width, height, border);
		ShaderUtils.assertNoErrors();
	}

	public static void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width,
			int height) {
		GLES20.glCopyTexSubImage2D(target, level, xoffset, yoffset, x, y, width, height);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns 0 when no program object could be created. 0 is never a valid program name, so
	 * callers test for it.
	 */
	public static int glCreateProgram() {
		int ret = GLES20.glCreateProgram();
		ShaderUtils.assertNoErrors();
		return ret;
	}

	/**
	 * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER. As with glCreateProgram, 0 means no shader
	 * was created.
	 */
	public static int glCreateShader(int type) {
		int ret = GLES20.glCreateShader(type);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glCullFace(int mode) {
		GLES20.glCullFace(mode);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Deletes n names read from buffers starting at offset, and silently ignores 0 and names that
	 * are not buffers. Android's array overload throws IllegalArgumentException before GL is
	 * called for a null array, a negative offset or fewer than n elements past offset, so the
	 * error check is not reached in those cases.
	 */
	public static void glDeleteBuffers(int n, int[] buffers, int offset) {
		GLES20.glDeleteBuffers(n, buffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteBuffers(int n, IntBuffer buffers) {
		GLES20.glDeleteBuffers(n, buffers);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
		GLES20.glDeleteFramebuffers(n, framebuffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteFramebuffers(int n, IntBuffer framebuffers) {
		GLES20.glDeleteFramebuffers(n, framebuffers);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteProgram(int program) {
		GLES20.glDeleteProgram(program);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteRenderbuffers(int n, int[] renderbuffers, int offset) {
		GLES20.glDeleteRenderbuffers(n, renderbuffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) {
		GLES20.glDeleteRenderbuffers(n, renderbuffers);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * A shader still attached to a program is only flagged for deletion and is freed once
	 * detached, so deleting it right after glLinkProgram is allowed.
	 */
	public static void glDeleteShader(int shader) {
		GLES20.glDeleteShader(shader);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteTextures(int n, int[] textures, int offset) {
		GLES20.glDeleteTextures(n, textures, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glDeleteTextures(int n, IntBuffer textures) {
		GLES20.glDeleteTextures(n, textures);
		ShaderUtils.assertNoErrors();
	}

	public static void glDepthFunc(int func) {
		GLES20.glDepthFunc(func);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * false stops depth writes while depth testing can still run.
	 */
	public static void glDepthMask(boolean flag) {
		GLES20.glDepthMask(flag);
		ShaderUtils.assertNoErrors();
	}

	public static void glDepthRangef(float zNear, float zFar) {
		GLES20.glDepthRangef(zNear, zFar);
		ShaderUtils.assertNoErrors();
	}

	public static void glDetachShader(int program, int shader) {
		GLES20.glDetachShader(program, shader);
		ShaderUtils.assertNoErrors();
	}

	public static void glDisable(int cap) {
		GLES20.glDisable(cap);
		ShaderUtils.assertNoErrors();
	}

	public static void glDisableVertexAttribArray(int index) {
		GLES20.glDisableVertexAttribArray(index);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Draws count vertices starting at first from the enabled attribute arrays. A quad drawn as
	 * GL_TRIANGLE_STRIP uses first 0 and count 4, which gives two triangles.
	 */
	public static void glDrawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * With an element array buffer bound, offset is a byte offset into it. To start at the seventh
	 * GL_UNSIGNED_SHORT index, pass 6 * 2 = 12.
	 */
	public static void glDrawElements(int mode, int count, int type, int offset) {
		GLES20.glDrawElements(mode, count, type, offset);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Reads count indices from the client-side Buffer and is used when no element array buffer is
	 * bound. type must match the Buffer's element size, for example GL_UNSIGNED_SHORT with a
	 * ShortBuffer.
	 */
	public static void glDrawElements(int mode, int count, int type, Buffer indices) {
		GLES20.glDrawElements(mode, count, type, indices);
		ShaderUtils.assertNoErrors();
	}

	public static void glEnable(int cap) {
		GLES20.glEnable(cap);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Without this call the attribute at index takes the constant set by glVertexAttrib* instead
	 * of reading per-vertex data described by glVertexAttribPointer.
	 */
	public static void glEnableVertexAttribArray(int index) {
		GLES20.glEnableVertexAttribArray(index);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Blocks until every earlier GL command has completed, unlike glFlush, which only submits
	 * them.
	 */
	public static void glFinish() {
		GLES20.glFinish();
		ShaderUtils.assertNoErrors();
	}

	public static void glFlush() {
		GLES20.glFlush();
		ShaderUtils.assertNoErrors();
	}

	public static void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
		GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * In ES 2.0, level must be 0. The texture needs storage from glTexImage2D first, and
	 * completeness is then confirmed with glCheckFramebufferStatus.
	 */
	public static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
		GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
		ShaderUtils.assertNoErrors();
	}

	public static void glFrontFace(int mode) {
		GLES20.glFrontFace(mode);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenBuffers(int n, int[] buffers, int offset) {
		GLES20.glGenBuffers(n, buffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenBuffers(int n, IntBuffer buffers) {
		GLES20.glGenBuffers(n, buffers);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Builds every smaller level down to 1 by 1 from level 0, so a 256 by 256 texture gains levels
	 * 1 to 8. In ES 2.0 both dimensions must be powers of two.
	 */
	public static void glGenerateMipmap(int target) {
		GLES20.glGenerateMipmap(target);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
		GLES20.glGenFramebuffers(n, framebuffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenFramebuffers(int n, IntBuffer framebuffers) {
		GLES20.glGenFramebuffers(n, framebuffers);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
		GLES20.glGenRenderbuffers(n, renderbuffers, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		GLES20.glGenRenderbuffers(n, renderbuffers);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Writes n new texture names into textures from offset. With n 2 and offset 1 it fills
	 * textures[1] and textures[2], so the array needs at least 3 elements. The names have no
	 * storage until they are bound and given data.
	 */
	public static void glGenTextures(int n, int[] textures, int offset) {
		GLES20.glGenTextures(n, textures, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGenTextures(int n, IntBuffer textures) {
		GLES20.glGenTextures(n, textures);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetActiveAttrib(int program, int index, int bufsize, int[] length, int lengthOffset,
			int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
		GLES20.glGetActiveAttrib(program, index, bufsize, length, lengthOffset, size, sizeOffset, type, typeOffset,
				name, nameOffset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetActiveUniform(int program, int index, int bufsize, int[] length, int lengthOffset,
			int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
		GLES20.glGetActiveUniform(program, index, bufsize, length, lengthOffset, size, sizeOffset, type, typeOffset,
				name, nameOffset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetAttachedShaders(int program, int maxcount, int[] count, int countOffset, int[] shaders,
			int shadersOffset) {
		GLES20.glGetAttachedShaders(program, maxcount, count, countOffset, shaders, shadersOffset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetAttachedShaders(int program, int maxcount, IntBuffer count, IntBuffer shaders) {
		GLES20.glGetAttachedShaders(program, maxcount, count, shaders);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns -1 when name is not an active attribute of the linked program, for example one that
	 * the shader never reads. Passing -1 on to glEnableVertexAttribArray makes GL record
	 * GL_INVALID_VALUE.
	 */
	public static int glGetAttribLocation(int program, String name) {
		int ret = GLES20.glGetAttribLocation(program, name);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glGetBooleanv(int pname, boolean[] params, int offset) {
		GLES20.glGetBooleanv(pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetBooleanv(int pname, IntBuffer params) {
		GLES20.glGetBooleanv(pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetBufferParameteriv(int target, int pname, int[] params, int offset) {
		GLES20.glGetBufferParameteriv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetBufferParameteriv(int target, int pname, IntBuffer params) {
		GLES20.glGetBufferParameteriv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetFloatv(int pname, float[] params, int offset) {
		GLES20.glGetFloatv(pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetFloatv(int pname, FloatBuffer params) {
		GLES20.glGetFloatv(pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, int[] params,
			int offset) {
		GLES20.glGetFramebufferAttachmentParameteriv(target, attachment, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {
		GLES20.glGetFramebufferAttachmentParameteriv(target, attachment, pname, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Writes as many ints as pname yields: GL_VIEWPORT fills 4 elements from params[offset], and
	 * GL_MAX_TEXTURE_SIZE fills one.
	 */
	public static void glGetIntegerv(int pname, int[] params, int offset) {
		GLES20.glGetIntegerv(pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetIntegerv(int pname, IntBuffer params) {
		GLES20.glGetIntegerv(pname, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Called after glLinkProgram with pname GL_LINK_STATUS to learn whether linking succeeded.
	 * params[offset] receives GL_TRUE or GL_FALSE.
	 */
	public static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		GLES20.glGetProgramiv(program, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetProgramiv(int program, int pname, IntBuffer params) {
		GLES20.glGetProgramiv(program, pname, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns the log of the last link or validation of program. Read it when GL_LINK_STATUS
	 * reports GL_FALSE.
	 */
	public static String glGetProgramInfoLog(int program) {
		String ret = GLES20.glGetProgramInfoLog(program);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glGetRenderbufferParameteriv(int target, int pname, int[] params, int offset) {
		GLES20.glGetRenderbufferParameteriv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {
		GLES20.glGetRenderbufferParameteriv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * With pname GL_COMPILE_STATUS, params[offset] receives GL_TRUE or GL_FALSE.
	 * GL_INFO_LOG_LENGTH gives the log size including its terminating character.
	 */
	public static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
		GLES20.glGetShaderiv(shader, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		GLES20.glGetShaderiv(shader, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static String glGetShaderInfoLog(int shader) {
		String ret = GLES20.glGetShaderInfoLog(shader);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glGetShaderPrecisionFormat(int shaderType, int precisionType, int[] range, int rangeOffset,
			int[] precision, int precisionOffset) {
		GLES20.glGetShaderPrecisionFormat(shaderType, precisionType, range, rangeOffset, precision, precisionOffset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetShaderPrecisionFormat(int shaderType, int precisionType, IntBuffer range,
			IntBuffer precision) {
		GLES20.glGetShaderPrecisionFormat(shaderType, precisionType, range, precision);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetShaderSource(int shader, int bufsize, int[] length, int lengthOffset, byte[] source,
			int sourceOffset) {
		GLES20.glGetShaderSource(shader, bufsize, length, lengthOffset, source, sourceOffset);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * name is one of GL_VENDOR, GL_RENDERER, GL_VERSION, GL_SHADING_LANGUAGE_VERSION or
	 * GL_EXTENSIONS. GL_EXTENSIONS yields a single space-separated string.
	 */
	public static String glGetString(int name) {
		String ret = GLES20.glGetString(name);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glGetTexParameterfv(int target, int pname, float[] params, int offset) {
		GLES20.glGetTexParameterfv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetTexParameterfv(int target, int pname, FloatBuffer params) {
		GLES20.glGetTexParameterfv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetTexParameteriv(int target, int pname, int[] params, int offset) {
		GLES20.glGetTexParameteriv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetTexParameteriv(int target, int pname, IntBuffer params) {
		GLES20.glGetTexParameteriv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetUniformfv(int program, int location, float[] params, int offset) {
		GLES20.glGetUniformfv(program, location, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetUniformfv(int program, int location, FloatBuffer params) {
		GLES20.glGetUniformfv(program, location, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetUniformiv(int program, int location, int[] params, int offset) {
		GLES20.glGetUniformiv(program, location, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetUniformiv(int program, int location, IntBuffer params) {
		GLES20.glGetUniformiv(program, location, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns -1 for a name that is not an active uniform. The glUniform* calls accept -1 and
	 * silently do nothing, so a misspelt name goes unnoticed at that point.
	 */
	public static int glGetUniformLocation(int program, String name) {
		int ret = GLES20.glGetUniformLocation(program, name);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glGetVertexAttribfv(int index, int pname, float[] params, int offset) {
		GLES20.glGetVertexAttribfv(index, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {
		GLES20.glGetVertexAttribfv(index, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetVertexAttribiv(int index, int pname, int[] params, int offset) {
		GLES20.glGetVertexAttribiv(index, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glGetVertexAttribiv(int index, int pname, IntBuffer params) {
		GLES20.glGetVertexAttribiv(index, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glHint(int target, int mode) {
		GLES20.glHint(target, mode);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Returns true only for a name that has been bound at least once and not deleted. A name from
	 * glGenBuffers that was never bound reads false, and the framebuffer, renderbuffer and texture
	 * forms behave the same way.
	 */
	public static boolean glIsBuffer(int buffer) {
		boolean ret = GLES20.glIsBuffer(buffer);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsEnabled(int cap) {
		boolean ret = GLES20.glIsEnabled(cap);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsFramebuffer(int framebuffer) {
		boolean ret = GLES20.glIsFramebuffer(framebuffer);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsProgram(int program) {
		boolean ret = GLES20.glIsProgram(program);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsRenderbuffer(int renderbuffer) {
		boolean ret = GLES20.glIsRenderbuffer(renderbuffer);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsShader(int shader) {
		boolean ret = GLES20.glIsShader(shader);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static boolean glIsTexture(int texture) {
		boolean ret = GLES20.glIsTexture(texture);
		ShaderUtils.assertNoErrors();
		return ret;
	}

	public static void glLineWidth(float width) {
		GLES20.glLineWidth(width);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * As with glCompileShader, a failed link sets no GL error. Only GL_LINK_STATUS and the program
	 * info log report it.
	 */
	public static void glLinkProgram(int program) {
		GLES20.glLinkProgram(program);
		ShaderUtils.assertNoErrors();
	}

	public static void glPixelStorei(int pname, int param) {
		GLES20.glPixelStorei(pname, param);
		ShaderUtils.assertNoErrors();
	}

	public static void glPolygonOffset(float factor, float units) {
		GLES20.glPolygonOffset(factor, units);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * ES 2.0 always accepts format GL_RGBA with type GL_UNSIGNED_BYTE, so reading a 2 by 3 area
	 * needs 2 * 3 * 4 = 24 bytes remaining in pixels. Rows come back starting from the lowest row,
	 * with the lower-left corner at x, y.
	 */
	public static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		GLES20.glReadPixels(x, y, width, height, format, type, pixels);
		ShaderUtils.assertNoErrors();
	}

	public static void glReleaseShaderCompiler() {
		GLES20.glReleaseShaderCompiler();
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Allocates width by height storage of internalformat for the bound renderbuffer, for example
	 * GL_DEPTH_COMPONENT16 for a depth attachment added with glFramebufferRenderbuffer.
	 */
	public static void glRenderbufferStorage(int target, int internalformat, int width, int height) {
		GLES20.glRenderbufferStorage(target, internalformat, width, height);
		ShaderUtils.assertNoErrors();
	}

	public static void glSampleCoverage(float value, boolean invert) {
		GLES20.glSampleCoverage(value, invert);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Applies only while GL_SCISSOR_TEST is enabled. x and y give the lower-left corner in window
	 * pixels.
	 */
	public static void glScissor(int x, int y, int width, int height) {
		GLES20.glScissor(x, y, width, height);
		ShaderUtils.assertNoErrors();
	}

	public static void glShaderBinary(int count, int[] shaders, int shadersOffset, int binaryformat, Buffer binary,
			int length) {
		GLES20.glShaderBinary(count, shaders, shadersOffset, binaryformat, binary, length);
		ShaderUtils.assertNoErrors();
	}

	public static void glShaderBinary(int count, IntBuffer shaders, int binaryformat, Buffer binary, int length) {
		GLES20.glShaderBinary(count, shaders, binaryformat, binary, length);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Replaces any source the shader already holds. Nothing is compiled until glCompileShader.
	 */
	public static void glShaderSource(int shader, String string) {
		GLES20.glShaderSource(shader, string);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilFunc(int func, int ref, int mask) {
		GLES20.glStencilFunc(func, ref, mask);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilFuncSeparate(int face, int func, int ref, int mask) {
		GLES20.glStencilFuncSeparate(face, func, ref, mask);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilMask(int mask) {
		GLES20.glStencilMask(mask);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilMaskSeparate(int face, int mask) {
		GLES20.glStencilMaskSeparate(face, mask);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilOp(int fail, int zfail, int zpass) {
		GLES20.glStencilOp(fail, zfail, zpass);
		ShaderUtils.assertNoErrors();
	}

	public static void glStencilOpSeparate(int face, int sfail, int dpfail, int dppass) {
		GLES20.glStencilOpSeparate(face, sfail, dpfail, dppass);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * width and height are in texels, and border must be 0 in ES 2.0. A 4 by 4 GL_RGBA,
	 * GL_UNSIGNED_BYTE image reads 64 bytes. A null pixels allocates the texture without filling
	 * it, as a framebuffer color attachment needs.
	 */
	public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
			int format, int type, Buffer pixels) {
		GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexParameterf(int target, int pname, float param) {
		GLES20.glTexParameterf(target, pname, param);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexParameterfv(int target, int pname, float[] params, int offset) {
		GLES20.glTexParameterfv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexParameterfv(int target, int pname, FloatBuffer params) {
		GLES20.glTexParameterfv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * In ES 2.0 a texture whose width or height is not a power of two is incomplete unless
	 * wrapping is GL_CLAMP_TO_EDGE and minification uses no mipmaps. Those parameters are set here
	 * after binding.
	 */
	public static void glTexParameteri(int target, int pname, int param) {
		GLES20.glTexParameteri(target, pname, param);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexParameteriv(int target, int pname, int[] params, int offset) {
		GLES20.glTexParameteriv(target, pname, params, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexParameteriv(int target, int pname, IntBuffer params) {
		GLES20.glTexParameteriv(target, pname, params);
		ShaderUtils.assertNoErrors();
	}

	public static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height,
			int format, int type, Buffer pixels) {
		GLES20.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * The glUniform* calls act on the program last set by glUseProgram, so that call must come
	 * first. A location of -1 is ignored.
	 */
	public static void glUniform1f(int location, float v0) {
		GLES20.glUniform1f(location, v0);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform1fv(int location, int count, float[] value, int offset) {
		GLES20.glUniform1fv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform1fv(int location, int count, FloatBuffer value) {
		GLES20.glUniform1fv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * For a sampler uniform the value is a texture unit index, not a texture name. 1 selects the
	 * texture bound under GL_TEXTURE0 + 1.
	 */
	public static void glUniform1i(int location, int v0) {
		GLES20.glUniform1i(location, v0);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform1iv(int location, int count, int[] value, int offset) {
		GLES20.glUniform1iv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform1iv(int location, int count, IntBuffer value) {
		GLES20.glUniform1iv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2f(int location, float v0, float v1) {
		GLES20.glUniform2f(location, v0, v1);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2fv(int location, int count, float[] value, int offset) {
		GLES20.glUniform2fv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2fv(int location, int count, FloatBuffer value) {
		GLES20.glUniform2fv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2i(int location, int v0, int v1) {
		GLES20.glUniform2i(location, v0, v1);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2iv(int location, int count, int[] value, int offset) {
		GLES20.glUniform2iv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform2iv(int location, int count, IntBuffer value) {
		GLES20.glUniform2iv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3f(int location, float v0, float v1, float v2) {
		GLES20.glUniform3f(location, v0, v1, v2);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3fv(int location, int count, float[] value, int offset) {
		GLES20.glUniform3fv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3fv(int location, int count, FloatBuffer value) {
		GLES20.glUniform3fv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3i(int location, int v0, int v1, int v2) {
		GLES20.glUniform3i(location, v0, v1, v2);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3iv(int location, int count, int[] value, int offset) {
		GLES20.glUniform3iv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform3iv(int location, int count, IntBuffer value) {
		GLES20.glUniform3iv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform4f(int location, float v0, float v1, float v2, float v3) {
		GLES20.glUniform4f(location, v0, v1, v2, v3);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * count is in vec4 units, so count 2 reads 8 floats, value[offset] through value[offset + 7].
	 */
	public static void glUniform4fv(int location, int count, float[] value, int offset) {
		GLES20.glUniform4fv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform4fv(int location, int count, FloatBuffer value) {
		GLES20.glUniform4fv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform4i(int location, int v0, int v1, int v2, int v3) {
		GLES20.glUniform4i(location, v0, v1, v2, v3);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform4iv(int location, int count, int[] value, int offset) {
		GLES20.glUniform4iv(location, count, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniform4iv(int location, int count, IntBuffer value) {
		GLES20.glUniform4iv(location, count, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniformMatrix2fv(int location, int count, boolean transpose, float[] value, int offset) {
		GLES20.glUniformMatrix2fv(location, count, transpose, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) {
		GLES20.glUniformMatrix2fv(location, count, transpose, value);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
		GLES20.glUniformMatrix3fv(location, count, transpose, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) {
		GLES20.glUniformMatrix3fv(location, count, transpose, value);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Each matrix is 16 floats in column-major order, so count 1 with offset 16 reads value[16] to
	 * value[31]. ES 2.0 requires transpose to be false; true makes GL record GL_INVALID_VALUE.
	 */
	public static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
		GLES20.glUniformMatrix4fv(location, count, transpose, value);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Program 0 leaves no program in use. A program must have linked successfully before it can be
	 * used.
	 */
	public static void glUseProgram(int program) {
		GLES20.glUseProgram(program);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Checks the program against the current GL state. The result is read with glGetProgramiv and
	 * GL_VALIDATE_STATUS.
	 */
	public static void glValidateProgram(int program) {
		GLES20.glValidateProgram(program);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib1f(int index, float x) {
		GLES20.glVertexAttrib1f(index, x);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib1fv(int index, float[] values, int offset) {
		GLES20.glVertexAttrib1fv(index, values, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib1fv(int index, FloatBuffer values) {
		GLES20.glVertexAttrib1fv(index, values);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib2f(int index, float x, float y) {
		GLES20.glVertexAttrib2f(index, x, y);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib2fv(int index, float[] values, int offset) {
		GLES20.glVertexAttrib2fv(index, values, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib2fv(int index, FloatBuffer values) {
		GLES20.glVertexAttrib2fv(index, values);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib3f(int index, float x, float y, float z) {
		GLES20.glVertexAttrib3f(index, x, y, z);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib3fv(int index, float[] values, int offset) {
		GLES20.glVertexAttrib3fv(index, values, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib3fv(int index, FloatBuffer values) {
		GLES20.glVertexAttrib3fv(index, values);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Sets the constant used for attribute index while its array is disabled. In the 1f to 3f
	 * forms, missing components default to 0 for y and z and to 1 for w.
	 */
	public static void glVertexAttrib4f(int index, float x, float y, float z, float w) {
		GLES20.glVertexAttrib4f(index, x, y, z, w);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib4fv(int index, float[] values, int offset) {
		GLES20.glVertexAttrib4fv(index, values, offset);
		ShaderUtils.assertNoErrors();
	}

	public static void glVertexAttrib4fv(int index, FloatBuffer values) {
		GLES20.glVertexAttrib4fv(index, values);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * offset is a byte offset into the buffer bound to GL_ARRAY_BUFFER. For interleaved vertices
	 * of 3 position floats then 2 texture floats, stride is 5 * 4 = 20 bytes and the texture
	 * attribute starts at offset 12.
	 */
	public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Reads from the client-side Buffer starting at its current position. Stride 0 means tightly
	 * packed, so size 2 with GL_FLOAT advances 8 bytes per vertex.
	 */
	public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride,
			Buffer pointer) {
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
		ShaderUtils.assertNoErrors();
	}

	/**
	 * Maps normalized device coordinates to window pixels. After binding a framebuffer of a
	 * different size, the viewport must be set again to that framebuffer's width and height.
	 */
	public static void glViewport(int x, int y, int width, int height) {
		GLES20.glViewport(x, y, width, height);
		ShaderUtils.assertNoErrors();
	}

}
