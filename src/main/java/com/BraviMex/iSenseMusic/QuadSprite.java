/*
 * Draws one textured quad per row slot in an OpenGL ES 1 scene, placed by its slot's distance from
 * the shared scroll point, with an optional mirrored reflection beneath it. draw turns that
 * distance into a fade, a turn, a depth and tilts, according to the static mode. It then passes a
 * copy of the unit quad through a chain of transform methods, each of which returns a new array.
 * It writes the result into the shared static vertexBuffer, binds the sprite's texture and draws a
 * triangle strip, then calls updateBuffers for the reflection pass. The vertex, colour and
 * texture-coordinate buffers and the per-draw pose fields are static, so every sprite overwrites
 * them. initBuffers must therefore run before the first draw.
 */
package com.BraviMex.iSenseMusic;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class QuadSprite {
	/**
	 * Distance from the scroll point, recomputed at the start of each draw and then eased and
	 * rescaled in place.
	 */
	float position;

	/**
	 * This static and the statics below it are written afresh by each sprite's draw, so they
	 * describe only the sprite drawn last.
	 */
	public static float offsetY;

	public static float rotationX;

	public static float rotationY;

	public static float rotationZ;

	/**
	 * Four x, y, z vertices; each transform step in draw replaces this with a new twelve-float
	 * array.
	 */
	float[] vertices = new float[12];

	int itemId;

	String itemKey;

	public static float angleOffset;

	public static float extraRotationX;

	/**
	 * Fixed row index set at construction; multiplied by fontSize, it gives the sprite's place
	 * before scrolling.
	 */
	int slotIndex;

	public String label;

	/**
	 * Distance fade for the current draw: 1 at the scroll point, and the sprite is finished once
	 * it drops below 0.
	 */
	public static float alpha;

	static {
		QuadSprite.extraRotationX = 0.0f;
		QuadSprite.alpha = 0.0f;
		QuadSprite.angleOffset = 0.0f;
		QuadSprite.rotationX = 0.0f;
		QuadSprite.rotationY = 0.0f;
		QuadSprite.rotationZ = 0.0f;
		QuadSprite.offsetY = 0.0f;
	}

	/**
	 * delay at -1 makes the sprite rise in from lower depth, and started false lets the first
	 * ready texture reset the fade.
	 */
	QuadSprite(final int slotIndex) {
		this.artIndex = 0;
		this.fadeIn = 0.0f;
		this.delay = -1.0f;
		this.finished = false;
		this.started = false;
		this.slotIndex = slotIndex;
	}

	/**
	 * Wraps the static arrays in the buffers that draw and updateBuffers fill; it must run before
	 * the first draw, because those methods put into these buffers.
	 */
	public static void initBuffers() {
		QuadSprite.fullTexCoords = DisplayConfig.toFloatBuffer(QuadSprite.fullTexCoordData);
		QuadSprite.halfTexCoords = DisplayConfig.toFloatBuffer(QuadSprite.halfTexCoordData);
		QuadSprite.vertexBuffer = DisplayConfig.toFloatBuffer(QuadSprite.quadVertexData);
		QuadSprite.colorBuffer = DisplayConfig.toDirectBuffer(QuadSprite.colorBytes);
	}

	/**
	 * Places the quad by its distance from the scroll point, in fontSize units per slot, and draws
	 * it. Sets finished when it fades out, drops below farZ or leaves the view.
	 */
	public void draw(final GL10 gl10){
		// Slot 2 with fontSize 10 and scrollOffset -15 gives position 5, half a slot from the
		// centre.
		this.position = this.slotIndex * DisplayConfig.fontSize + DisplayConfig.scrollOffset;
		// delay climbs 0.1 per frame towards 0 and is added to spriteDepth below, so a new or
		// restarted sprite starts one unit lower and catches up.
		if (this.delay < 0.0f) {
			this.delay += 0.1;
		}
			// Mode 1 uses one linear pose formula at every distance, while mode 0 below holds the
			// pose fixed beyond one slot; any other mode skips all geometry, so the previous
			// vertices are used.
			if (QuadSprite.mode == 1) {
				// Alpha falls by fadeAmount per slot of distance on either side: fadeAmount 0.25
				// at position 20 with fontSize 10 gives 0.5.
				if (this.position > 0.0f) {
					QuadSprite.alpha = 1.0f - DisplayConfig.fadeAmount * this.position / DisplayConfig.fontSize;
				}
				else {
					QuadSprite.alpha = 1.0f - DisplayConfig.fadeAmount * -this.position / DisplayConfig.fontSize;
				}
				if (QuadSprite.alpha < 0.0f) {
					QuadSprite.alpha = 0.0f;
					this.finished = true;
					return;
				}
				// Ease the position within the neighbouring slot
				if (DisplayConfig.easeWithinSlot && this.position < DisplayConfig.fontSize && this.position > -DisplayConfig.fontSize) {
					// Inside one slot, Java's % keeps the sign, so modulo equals position and the
					// result is just value * fontSize: position 5 of 10 gives angle 45, sine 0.707
					// and position 7.07.
					final float modulo = this.position % DisplayConfig.fontSize;
					final double angle = 90.0f * modulo / DisplayConfig.fontSize;
					double value;
					// Reverse easing moves slowly near the centre instead: position 5 gives 1 -
					// sin 45 = 0.293, so 2.93, and position -5 gives -(sin -45 + 1) = -0.293, so
					// -2.93.
					if (DisplayConfig.reverseEasing) {
						if (this.position > 0.0f) {
							value = 1.0 - Math.sin(Math.toRadians(- (angle - 90)));
						}
						else {
							value = -(Math.sin(Math.toRadians(-(angle + 90.0))) + 1.0);
						}
					}
					else {
						value = Math.sin(Math.toRadians(angle));
					}
					this.position = (float)(this.position - modulo + value * DisplayConfig.fontSize);
				}
				if (this.position > 0.0f) {
					// Y turn falls from 360 by turnYPerSlot per slot: turnYPerSlot 30 at position 5
					// of 10 gives 345.
					DisplayConfig.spriteTurnY = 360.0f - this.position * DisplayConfig.turnYPerSlot / DisplayConfig.fontSize;
					this.offsetY = DisplayConfig.offsetYPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationX = DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationY = DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationZ = DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize;
					// Depth moves by coverDepth per slot from cameraZ: cameraZ -5 and coverDepth
					// -2 at position 5 of 10 give -6.
					DisplayConfig.spriteDepth = DisplayConfig.cameraZ + DisplayConfig.coverDepth * this.position / DisplayConfig.fontSize;
				}
				else {
					// The same turn formula holds here, so a negative position turns past 360:
					// position -5 of 10 with turnYPerSlot 30 gives 375.
					DisplayConfig.spriteTurnY = 360.0f - this.position * DisplayConfig.turnYPerSlot / DisplayConfig.fontSize;
					// Below the centre each flag mirrors its term. mirrorOffsetY negates offsetY, and
					// the others replace the angle with 360 minus it.
					if (DisplayConfig.mirrorOffsetY){
						this.offsetY = - (DisplayConfig.offsetYPerSlot * this.position) / DisplayConfig.fontSize ;
					}else 
						this.offsetY = DisplayConfig.offsetYPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationX){
						this.rotationX = 360.0f -  DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize ;
					}else
						this.rotationX = DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationY){
						this.rotationY = 360.0f - DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize ;
					}else
						this.rotationY = DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationZ){
						this.rotationZ = 360.0f - DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize ;
					}
					else
						this.rotationZ = DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize ;
					// Negating position makes depth grow away from cameraZ alike on both
					// sides.
					DisplayConfig.spriteDepth = DisplayConfig.cameraZ + DisplayConfig.coverDepth * -this.position / DisplayConfig.fontSize;
				}
				DisplayConfig.spriteDepth += this.delay;
				// Only the sprite at scrollIndex follows the drag. While a playlist is being
				// edited, depth is left alone and other sprites keep the current angleOffset.
				if (this.slotIndex == DisplayConfig.scrollIndex) {
					if (!ISenseMusicActivity.editingPlaylist) {
						DisplayConfig.spriteDepth += QuadSprite.dragOffset;
					}
					// angleOffset spans plus or minus 180 as dragOffset spans plus or minus
					// dragLimit: dragOffset 0.75 with dragLimit 1.5 gives 90.
					QuadSprite.angleOffset = 180.0f * QuadSprite.dragOffset / QuadSprite.dragLimit;
				}
				else if (!ISenseMusicActivity.editingPlaylist) {
					QuadSprite.angleOffset = 0.0f;
				}
				// The depth is tested after the delay and drag terms are added, so either term can
				// push the sprite past farZ.
				if (DisplayConfig.spriteDepth < DisplayConfig.farZ) {
					this.finished = true;
					return;
				}
				// Order matters. The quad always starts from quadVertexData, which each transform
				// copies rather than edits. shiftXByDepth divides by spriteDepth, so it must
				// follow translateZ; after it z is near spriteDepth and x moves by about position.
				this.vertices = rotateAboutCenterY(QuadSprite.quadVertexData, DisplayConfig.spriteTurnY);
				this.vertices = translateZ(this.vertices, DisplayConfig.spriteDepth);
				if (this.offsetY != 0.0f) {
					this.vertices = translateY(this.vertices, this.offsetY);
				}
				this.vertices = shiftXByDepth(this.vertices, this.position);
				this.vertices = rotateAboutCenterX(this.vertices, this.rotationX + QuadSprite.angleOffset);
				if (DisplayConfig.pivotRotationX != 0) {
					this.vertices = rotateAboutPivotX(this.vertices, DisplayConfig.pivotRotationX);
				}
				// Each optional rotation is skipped only when both of its terms are zero, which is
				// when it would leave the vertices unchanged.
				if (this.rotationY != 0.0f || DisplayConfig.pivotRotationY != 0) {
					this.vertices = rotateAboutPivotY(this.vertices, DisplayConfig.pivotRotationY + this.rotationY);
				}
				if (this.rotationZ != 0.0f || DisplayConfig.originRotationZ != 0) {
					this.vertices = rotateAboutOriginZ(this.vertices, DisplayConfig.originRotationZ + this.rotationZ);
				}
				if (DisplayConfig.xPosScaled != 0.0f) {
					this.vertices = shiftXScaled(this.vertices, DisplayConfig.xPosScaled);
				}
				if (DisplayConfig.yPosScaled != 0.0f) {
					this.vertices = shiftYScaled(this.vertices, DisplayConfig.yPosScaled);
				}
				// A nonzero grey turns on the reflection pass after the main draw, and it also
				// sets the grey of the reflection's near edge.
				QuadSprite.colorValue = (byte)DisplayConfig.reflectionGrey;
			}
			else if (QuadSprite.mode == 0) {
				if (this.position > 0.0f) {
					QuadSprite.alpha = 1.0f - DisplayConfig.fadeAmount * this.position / DisplayConfig.fontSize;
				}
				else {
					QuadSprite.alpha = 1.0f - DisplayConfig.fadeAmount * -this.position / DisplayConfig.fontSize;
				}
				if (QuadSprite.alpha < 0.0f) {
					QuadSprite.alpha = 0.0f;
					this.finished = true;
					return;
				}
				// Beyond one slot the full extraRotationXPerSlot applies; inside one slot it is
				// scaled by distance below.
				QuadSprite.extraRotationX = DisplayConfig.extraRotationXPerSlot;
				// Beyond one slot the pose is fixed and position moves by spineSpacing per extra
				// slot. Position 25 with fontSize 10 and spineSpacing 16 becomes 31, which meets the
				// inner range where 10 maps to 16.
				if (this.position > DisplayConfig.fontSize) {
					this.position += DisplayConfig.spineSpacing - DisplayConfig.fontSize;
					DisplayConfig.spriteTurnY = 360 - DisplayConfig.turnYPerSlot;
					DisplayConfig.spriteDepth = DisplayConfig.cameraZ + DisplayConfig.coverDepth;
				}
				else if (this.position < -DisplayConfig.fontSize) {
					this.position -= DisplayConfig.spineSpacing - DisplayConfig.fontSize;
					// turnYPerSlot equals 360 + turnYPerSlot modulo 360, matching the inner formula
					// at -fontSize.
					DisplayConfig.spriteTurnY = DisplayConfig.turnYPerSlot;
					DisplayConfig.spriteDepth = DisplayConfig.cameraZ + DisplayConfig.coverDepth;
				}
				else {
					DisplayConfig.spriteTurnY = 360.0f - this.position * DisplayConfig.turnYPerSlot / DisplayConfig.fontSize;
					float value;
					// value keeps the unsigned, uneased distance, so extraRotationX and depth stay
					// linear while position itself is eased.
					if (this.position < 0.0f) {
						value = -this.position;
					}
					else {
						value = this.position;
					}
					if (DisplayConfig.easeWithinSlot) {
						// Unlike mode 1 there is no modulo here, because this branch already has
						// |position| at most fontSize. The reverse case gives the same 2.93 and
						// -2.93 at positions 5 and -5.
						final double p = 90.0f * this.position / DisplayConfig.fontSize;
						double d;
						if (DisplayConfig.reverseEasing) {
							if (this.position > 0.0f)
								d = 1.0 - Math.sin(Math.toRadians(90.0 - p));
							else
								d = -(Math.sin(Math.toRadians(-(p + 90.0))) + 1.0);
						} else {
							d = Math.sin(Math.toRadians(p));
						}
						this.position = (float)(d * DisplayConfig.fontSize);
					}
					QuadSprite.extraRotationX = DisplayConfig.extraRotationXPerSlot * value / DisplayConfig.fontSize;
					DisplayConfig.spriteDepth = DisplayConfig.cameraZ + DisplayConfig.coverDepth * value / DisplayConfig.fontSize;
					// Rescales from fontSize to spineSpacing per slot: 5 of 10 with spineSpacing 16
					// gives 8.
					this.position = DisplayConfig.spineSpacing * this.position / DisplayConfig.fontSize;
				}
				if (this.position > 0.0f) {
					this.offsetY = DisplayConfig.offsetYPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationX = DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationY = DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize;
					this.rotationZ = DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize;
				}
				else {
					if (DisplayConfig.mirrorOffsetY){
						this.offsetY = - (DisplayConfig.offsetYPerSlot * this.position) / DisplayConfig.fontSize ;
					}else 
						this.offsetY = DisplayConfig.offsetYPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationX){
						this.rotationX = 360.0f -  DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize ;
					}else
						this.rotationX = DisplayConfig.rotationXPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationY){
						this.rotationY = 360.0f - DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize ;
					}else
						this.rotationY = DisplayConfig.rotationYPerSlot * this.position / DisplayConfig.fontSize ;
					if (DisplayConfig.mirrorRotationZ){
						this.rotationZ = 360.0f - DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize ;
					}
					else
						this.rotationZ = DisplayConfig.rotationZPerSlot * this.position / DisplayConfig.fontSize ;
				}
				DisplayConfig.spriteDepth += this.delay;
				if (this.slotIndex == DisplayConfig.scrollIndex) {
					if (!ISenseMusicActivity.editingPlaylist) {
						DisplayConfig.spriteDepth += QuadSprite.dragOffset;
					}
					QuadSprite.angleOffset = 180.0f * QuadSprite.dragOffset / QuadSprite.dragLimit;
				}
				else if (!ISenseMusicActivity.editingPlaylist) {
					QuadSprite.angleOffset = 0.0f;
				}
				if (DisplayConfig.spriteDepth < DisplayConfig.farZ) {
					this.finished = true;
					return;
				}
				this.vertices = rotateAboutCenterY(QuadSprite.quadVertexData, DisplayConfig.spriteTurnY);
				this.vertices = translateZ(this.vertices, DisplayConfig.spriteDepth);
				if (this.offsetY != 0.0f) {
					this.vertices = translateY(this.vertices, this.offsetY);
				}
				this.vertices = shiftXByDepth(this.vertices, this.position);
				this.vertices = rotateAboutCenterX(this.vertices, this.rotationX + QuadSprite.angleOffset);
				// Unlike mode 1, this mode adds extraRotationX to the pivot x rotation and runs it
				// even when pivotRotationX is 0.
				if (QuadSprite.extraRotationX != 0.0f || DisplayConfig.pivotRotationX != 0) {
					this.vertices = rotateAboutPivotX(this.vertices, DisplayConfig.pivotRotationX + QuadSprite.extraRotationX);
				}
				if (this.rotationY != 0.0f || DisplayConfig.pivotRotationY != 0) {
					this.vertices = rotateAboutPivotY(this.vertices, DisplayConfig.pivotRotationY + this.rotationY);
				}
				if (this.rotationZ != 0.0f || DisplayConfig.originRotationZ != 0) {
					this.vertices = rotateAboutOriginZ(this.vertices, DisplayConfig.originRotationZ + this.rotationZ);
				}
				if (DisplayConfig.xPosScaled != 0.0f) {
					this.vertices = shiftXScaled(this.vertices, DisplayConfig.xPosScaled);
				}
				if (DisplayConfig.yPosScaled != 0.0f) {
					this.vertices = shiftYScaled(this.vertices, DisplayConfig.yPosScaled);
				}
				QuadSprite.colorValue = (byte)DisplayConfig.reflectionGrey;
			}
		// The flag is set after the geometry, so a sprite wholly outside the view is still drawn
		// this frame but marked finished.
		this.finished = this.isOutOfView(this.vertices);
		// The buffer is shared by all sprites; rewinding to 0 makes the next put and GL's read
		// start at the front.
		QuadSprite.vertexBuffer.put(this.vertices);
		QuadSprite.vertexBuffer.position(0);
		// An artIndex beyond textureLoaded counts as ready. When the flag is false, texture 0 is
		// drawn and started is cleared, so the next ready frame restarts the fade.
		if (this.artIndex < DisplayConfig.textureLoaded.length && !DisplayConfig.textureLoaded[this.artIndex]) {
			this.currentTexture = 0;
			this.started = false;
		}
		else {
			if (!this.started) {
				this.fadeIn = 0.0f;
				this.delay = -1.0f;
				this.started = true;
			}
			this.currentTexture = this.artIndex;
		}
		// textureIds needs an entry at currentTexture.
		gl10.glBindTexture(GL10.GL_TEXTURE_2D, DisplayConfig.textureIds[this.currentTexture]);
		// fadeIn grows by 0.1 per frame to about 1 over ten frames and multiplies alpha, so a
		// newly ready texture fades in.
		if (this.fadeIn < 1.0f) {
			this.fadeIn += 0.1;
		}
		gl10.glColor4f(1.0f, 1.0f, 1.0f, this.fadeIn * QuadSprite.alpha);
		// The four vertices in quadVertexData order form the quad.
		gl10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		if (QuadSprite.colorValue != 0) {
			// Reflection pass. vertexBuffer is refilled with the copied quad. The colour array is
			// enabled only for this draw, and fullTexCoords is restored afterwards for the next
			// sprite.
			QuadSprite.reflectionVertices = this.updateBuffers(this.vertices);
			QuadSprite.vertexBuffer.put(QuadSprite.reflectionVertices);
			QuadSprite.vertexBuffer.position(0);
			gl10.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, QuadSprite.halfTexCoords);
			gl10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, QuadSprite.fullTexCoords);
		}
	}
	
	/**
	 * Rotates about a vertical axis through the midpoint of the first and third vertices, which is
	 * x 0, z 0 for quadVertexData, leaving y as it is. Angle 90 moves (1, -1, 0) to x 0, z -1. The
	 * input needs at least nine floats, in groups of three.
	 */
	public float [] rotateAboutCenterY(final float[] input, final float angle) {
		final float[] value = new float[input.length];
		final float theta = (float)Math.toRadians(angle);
		final float sin = (float)Math.sin(theta);
		final float cos = (float)Math.cos(theta);
		final float[] pivotPoint = { (input[0] + input[6]) / 2.0f, (input[1] + input[7]) / 2.0f, (input[2] + input[8]) / 2.0f };
		for (int i = 0; i < input.length; i += 3) {
			value[i] = (input[i] - pivotPoint[0]) * cos + (input[i + 2] - pivotPoint[2]) * sin + pivotPoint[0];
			value[i + 1] = input[i + 1];
			value[i + 2] = (input[i + 2] - pivotPoint[2]) * cos - (input[i] - pivotPoint[0]) * sin + pivotPoint[2];
		}
		return value;
	}
	 
	/**
	 * Rotates about the y axis through (0, 0, cameraZ), with the opposite sign convention to
	 * rotateAboutCenterY.
	 */
	public float [] rotateAboutPivotY(final float [] input, final float angle){
		final float[] value = new float[input.length];
		final float theta = (float)Math.toRadians(angle);
		final float sin = (float)Math.sin(theta);
		final float cos = (float)Math.cos(theta);
		final float[] pivotPoint = { 0.0f, 0.0f, DisplayConfig.cameraZ };
		// At angle 90 a point (1, y, cameraZ) moves to (0, y, cameraZ + 1), the opposite way to
		// rotateAboutCenterY.
		for (int i = 0; i < input.length; i += 3) {
			value[i] = (input[i] - pivotPoint[0]) * cos - (input[i + 2] - pivotPoint[2]) * sin + pivotPoint[0];
			value[i + 1] = input[i + 1];
			value[i + 2] = (input[i + 2] - pivotPoint[2]) * cos + (input[i] - pivotPoint[0]) * sin + pivotPoint[2];
		}
		return value;
	}
	
	public float [] rotateAboutCenterX(final float[] input, final float angle){
		final float[] value = new float[input.length];
		final float theta = (float)Math.toRadians(angle);
		final float sin = (float)Math.sin(theta);
		final float cos = (float)Math.cos(theta);
		final float[] pivotPoint = { (input[0] + input[6]) / 2.0f, (input[1] + input[7]) / 2.0f, (input[2] + input[8]) / 2.0f };
		// The pivot's y is forced to 0, so the quad tilts about the line y = 0 at its mid depth
		// rather than about its own middle. At angle 90, (x, 1, zc) goes to (x, 0, zc - 1).
		pivotPoint[1] = 0.0f;
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i];
			value[i + 1] = (input[i + 1] - pivotPoint[1]) * cos + (input[i + 2] - pivotPoint[2]) * sin + pivotPoint[1];
			value[i + 2] = (input[i + 2] - pivotPoint[2]) * cos - (input[i + 1] - pivotPoint[1]) * sin + pivotPoint[2];
		}
		return value;
	}
	
	/**
	 * Same x rotation, but through the fixed pivot (0, 0, cameraZ).
	 */
	public float [] rotateAboutPivotX(final float [] input, final float angle){
		final float[] value = new float[input.length];
		final float theta = (float)Math.toRadians(angle);
		final float sin = (float)Math.sin(theta);
		final float cos = (float)Math.cos(theta);
		final float[] pivotPoint = { 0.0f, 0.0f, DisplayConfig.cameraZ };
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i];
			value[i + 1] = (input[i + 1] - pivotPoint[1]) * cos + (input[i + 2] - pivotPoint[2]) * sin + pivotPoint[1];
			value[i + 2] = (input[i + 2] - pivotPoint[2]) * cos - (input[i + 1] - pivotPoint[1]) * sin + pivotPoint[2];
		}
		return value;
	}

	/**
	 * Turns in the x-y plane about the z axis through the origin, keeping z: angle 90 maps (1, 0)
	 * to (0, -1).
	 */
	public float [] rotateAboutOriginZ(final float [] input, final float angle){
		final float[] value = new float[input.length];
		final float theta = (float)Math.toRadians(angle);
		final float sin = (float)Math.sin(theta);
		final float cos = (float)Math.cos(theta);
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i] * cos + input[i + 1] * sin;
			value[i + 1] = input[i + 1] * cos - input[i] * sin;
			value[i + 2] = input[i + 2];
		}
		return value;
	}
	
	public float [] translateY(final float [] input, final float offset){
		final float[] value = new float[input.length];
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i];
			value[i + 1] = input[i + 1] + offset;
			value[i + 2] = input[i + 2];
		}
		return value;
	}
	
	/**
	 * Adds z * amount / spriteDepth to x, so a point at depth spriteDepth moves by amount.
	 * spriteDepth must be nonzero.
	 */
	public float [] shiftXByDepth(final float [] input, final float amount){
		final float[] value = new float[input.length];
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i] + input[i + 2] * amount / DisplayConfig.spriteDepth;
			value[i + 1] = input[i + 1];
			value[i + 2] = input[i + 2];
		}
		return value;
	}
	
	/**
	 * z is the mean depth of the first and third vertices, and each x moves by scale times its own
	 * depth over that mean. A vertex at the mean depth therefore moves by exactly scale, and the
	 * mean must be nonzero.
	 */
	public float [] shiftXScaled(final float [] input, final float scale){
		final float[] value = new float[input.length];
		final float z = (input[2] + input[8]) / 2.0f;
		for (int i = 0; i < input.length; i += 3) {
			value[i] = input[i] + input[i + 2] * scale / z;
			value[i + 1] = input[i + 1];
			value[i + 2] = input[i + 2];
		}
		return value;
	}
	
	/**
	 * Same depth-scaled shift as shiftXScaled, applied to y instead of x.
	 */
	public float [] shiftYScaled(final float [] vertexArray, final float scale){
		final float [] value = new float [vertexArray.length];
		final float z = (vertexArray[2] + vertexArray[8]) / 2.0f; 
		for (int i = 0; i < vertexArray.length; i+= 3){
			value[i] = vertexArray[i];
			value[i+1] = vertexArray[i+1] + vertexArray[i+2] * scale / z;
			value[i+2] = vertexArray[i+2];
		}
		return value;
	}
	
	public float [] translateZ(final float [] vertexArray, final float distance){
		final float[] value = new float[vertexArray.length];
		for (int i = 0; i < vertexArray.length; i += 3) {
			value[i] = vertexArray[i];
			value[i + 1] = vertexArray[i + 1];
			value[i + 2] = vertexArray[i + 2] + distance;

		}
		return value;
	}
	
	// Builds the mirrored quad below the sprite and fills the color and texture buffers for it
	public float[] updateBuffers(final float [] vertexArray){
		// Becomes the y-slot indexes (1, 4, 7 or 10) of the four vertices, ordered by rising y.
		final int [] vertexOrder = new int[4];
		final float[] value = new float[vertexArray.length];
		final float [] temp = new float [4];
		int k = 0;
		// Collects the four y values; temp has four slots, so the input must be one twelve-float
		// quad.
		for (int i = 1; i < vertexArray.length; i += 3){
			temp[k] = vertexArray[i];
			k++;
		}
		Arrays.sort(temp);
		// Find the vertex index of each sorted y value, skipping indices already taken
		for (int i = 0; i < temp.length; i++){
			for (int j = 1; j < vertexArray.length; j += 3){
				if (temp[i] == vertexArray[j]){
					vertexOrder[i] = j;
					boolean rep = false;
					int m = i;
					// Checks earlier slots so that two vertices with equal y, such as a flat
					// bottom edge, get different indexes; a repeated match goes on searching the
					// later indexes.
					while (m >= 0){
						if (i != m && vertexOrder[m] == vertexOrder[i])
							rep = true;
						m--;
					}
					if (!rep)
						break;
				}
			}
		}
		for (int i = 0; i < vertexArray.length; i += 3){
			// The visible height at depth z is spanHeight * z / nearZ, as in isOutOfView, so this
			// shifts each vertex by the fraction reflectionOffset / screenHeight of the view
			// height at its own depth.
			final float y = DisplayConfig.spanHeight  * vertexArray[i + 2] / DisplayConfig.nearZ * BitmapUtils.reflectionOffset / DisplayConfig.screenHeight;
			value [i] = vertexArray [i];
			value [i + 1] = y + vertexArray [i + 1];
			value [i + 2] = vertexArray [i + 2];
		}
		// Flips the two upper vertices below the two lower ones at half the quad's height: lower y
		// -1 and upper y 1 give upper -2, before the depth shift.
		value[vertexOrder[2]] -= 1.5 * (vertexArray[vertexOrder[2]] - vertexArray[vertexOrder[0]]) ;
		value[vertexOrder[3]] -= 1.5 * (vertexArray[vertexOrder[3]] - vertexArray[vertexOrder[1]]) ;
		// (index - 1) / 3 turns a y slot 1, 4, 7 or 10 into vertex 0 to 3; times 4 gives its RGBA
		// offset in colorBytes, and times 2 below gives its u, v offset.
		final int c1 = (vertexOrder[0] - 1) / 3 * 4;
		final int c2 = (vertexOrder[1] - 1) / 3 * 4;
		final int c3 = (vertexOrder[2] - 1) / 3 * 4;
		final int c4 = (vertexOrder[3] - 1) / 3 * 4;
		// The edge touching the sprite takes the grey at the sprite's current opacity, and the
		// flipped edge takes all zeros, so the reflection fades to clear.
		final byte alphaValue = (byte)(255.0f * this.fadeIn * QuadSprite.alpha);
		QuadSprite.colorBytes[c1] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c1 + 1] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c1 + 2] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c1 + 3] = alphaValue;
		QuadSprite.colorBytes[c2] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c2 + 1] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c2 + 2] = QuadSprite.colorValue;
		QuadSprite.colorBytes[c2 + 3] = alphaValue;
		QuadSprite.colorBytes[c3] = 0;
		QuadSprite.colorBytes[c3 + 1] = 0;
		QuadSprite.colorBytes[c3 + 2] = 0;
		QuadSprite.colorBytes[c3 + 3] = 0;
		QuadSprite.colorBytes[c4] = 0;
		QuadSprite.colorBytes[c4 + 1] = 0;
		QuadSprite.colorBytes[c4 + 2] = 0;
		QuadSprite.colorBytes[c4 + 3] = 0;
		QuadSprite.colorBuffer.put(QuadSprite.colorBytes);
		QuadSprite.colorBuffer.position(0);
		final int t1 = (vertexOrder[0] - 1) / 3 * 2;
		final int t2 = (vertexOrder[1] - 1) / 3 * 2;
		final int t3 = (vertexOrder[2] - 1) / 3 * 2;
		final int t4 = (vertexOrder[3] - 1) / 3 * 2;
		// The half set is rebuilt from the full set on each call before two entries are edited, so
		// no edit from a previous sprite carries over.
		for (int i = 0; i < QuadSprite.fullTexCoordData.length; ++i) {
			QuadSprite.halfTexCoordData[i] = QuadSprite.fullTexCoordData[i];
		}

		// Offsets four apart mean the flipped pair is vertices 0 and 2, or 1 and 3. These share v
		// in fullTexCoordData, so v is set to 0.5; otherwise the pair shares u, and u is set.
		if (t3 - t4 == 4 || t3 - t4 == -4) {
			QuadSprite.halfTexCoordData[t3 + 1] = 0.5f;
			QuadSprite.halfTexCoordData[t4 + 1] = 0.5f;
		}
		else {
			QuadSprite.halfTexCoordData[t3] = 0.5f;
			QuadSprite.halfTexCoordData[t4] = 0.5f;
		}
		QuadSprite.halfTexCoords.put(QuadSprite.halfTexCoordData);
		QuadSprite.halfTexCoords.position(0);
		return value;
	}
	
	// True when no vertex lies inside the visible area
	public boolean isOutOfView(final float[] vertexArray){
		for (int i = 0; i < vertexArray.length; i+=3){
			// The half-width of the view at depth z is spanWidth * z / (2 * nearZ): spanWidth 4
			// and nearZ 2 at z 6 give 6, and y uses spanHeight the same way.
			final float limitX = DisplayConfig.spanWidth  * vertexArray[i+2] / (DisplayConfig.nearZ * 2.0f);
			boolean xBool = false;
			if (vertexArray[i] > 0.0f) {
				if (vertexArray[i] < limitX) {
					xBool = false;
				}
				else {
					xBool = true;
				}
			}
			else if (vertexArray[i] > -limitX) {
				xBool = false;
			}
			else {
				xBool = true;
			}
			final float limitY = DisplayConfig.spanHeight  * vertexArray[i+2] / (DisplayConfig.nearZ * 2.0f);
			boolean yBool = false;
			if (vertexArray[i + 1] > 0.0f) {
				if (vertexArray[i + 1] < limitY) {
					yBool = false;
				}
				else {
					yBool = true;
				}
			}
			else if (vertexArray[i + 1] > -limitY) {
				yBool = false;
			}
			else {
				yBool = true;
			}
			// The first vertex inside both limits returns false at once; true is reached only when
			// every vertex fails in x or in y.
			if (!xBool && !yBool){
				return false;
			}
		}
		return true;
	}
	 
	/**
	 * Index into textureIds bound for this draw: 0 while the requested art is not ready, otherwise
	 * artIndex.
	 */
	int currentTexture;

	public String tag;

	public static FloatBuffer vertexBuffer;

	boolean finished;

	float fadeIn;

	float delay;

	/**
	 * Unit square at z 0 in triangle-strip order: bottom-left, top-left, bottom-right, top-right.
	 * It is only read, so every draw starts from the same quad.
	 */
	static float[] quadVertexData;

	static {
		QuadSprite.quadVertexData = new float[] { -1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f };
	}

	public static FloatBuffer fullTexCoords;

	/**
	 * One u, v pair per vertex in the same order as quadVertexData: v is 1 at the bottom vertices
	 * and 0 at the top.
	 */
	static float[] fullTexCoordData;

	static {
		QuadSprite.fullTexCoordData = new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f };
	}

	public static FloatBuffer halfTexCoords;

	/**
	 * Working copy rewritten by updateBuffers on every reflection pass; its first values set v to
	 * 0.5 at the top vertices.
	 */
	static float[] halfTexCoordData;

	static {
		QuadSprite.halfTexCoordData = new float[] { 0.0f, 1.0f, 0.0f, 0.5f, 1.0f, 1.0f, 1.0f, 0.5f };
	}

	static byte allOnesByte;

	/**
	 * Four RGBA bytes per vertex for the reflection pass, overwritten by updateBuffers before each
	 * use.
	 */
	static byte[] colorBytes;

	public static ByteBuffer colorBuffer;

	/**
	 * Texture slot this sprite asks for; draw falls back to slot 0 until textureLoaded marks it
	 * ready.
	 */
	int artIndex;

	/**
	 * Holds the reflection quad last built by updateBuffers in draw.
	 */
	static float[] reflectionVertices;

	static {
		QuadSprite.allOnesByte = -1;
		QuadSprite.colorBytes = new byte[] { QuadSprite.allOnesByte, QuadSprite.allOnesByte, QuadSprite.allOnesByte, -56, 0, 0, 0, 0, QuadSprite.allOnesByte, QuadSprite.allOnesByte, QuadSprite.allOnesByte,
				-56, 0, 0, 0, 0 };
		QuadSprite.reflectionVertices = new float[12];
	}

	/**
	 * True once the requested texture has been ready and the fade and delay have been reset for
	 * it.
	 */
	boolean started;

	ArrayList<Integer> frameIndices;

	public static int lastTexture;

	public static String textLabel;

	public String name;

	/**
	 * Layout chosen in draw: 1 keeps a linear pose at every distance, and 0 fixes the pose beyond
	 * one slot.
	 */
	static int mode;

	static {
		QuadSprite.lastTexture = 0;
		QuadSprite.textLabel = "";
		QuadSprite.mode = 0;
	}

	/**
	 * Added to the depth of the sprite at scrollIndex when no playlist is being edited, and turned
	 * into angleOffset through dragLimit.
	 */
	public static float dragOffset;

	/**
	 * Divisor for angleOffset, so it must stay nonzero; at 1.5, a drag of 1.5 gives a half turn.
	 */
	public static float dragLimit;

	static {
		QuadSprite.dragOffset = 0.0f;
		QuadSprite.dragLimit = 1.5f;
	}

	/* The cover flow's category (a mode string), the artist or genre it drills into, and that genre's id */
	public static String currentMode;
	public static String secondaryMode;
	public static long genreId;

	static byte colorValue;
	
	static {
		// 0 keeps the reflection pass off until draw sets it from reflectionGrey.
		QuadSprite.colorValue = 0;
	}

}
