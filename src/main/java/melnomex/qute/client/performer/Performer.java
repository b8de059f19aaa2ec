/*
 * Contract for every animated object on the stage: location, size, draw offsets, facing, liveness,
 * visibility and frame, plus stage lifecycle calls. Z-buffer drawing comes from
 * ZBufferResolvableStuff.
 */
package melnomex.qute.client.performer;

import melnomex.client.movie.Stage;
import melnomex.qute.client.painter.ZBufferResolvableStuff;

import java.util.Random;

 public interface Performer extends ZBufferResolvableStuff{
	/**
	 * RIGHT and LEFT have opposite signs, so negating a direction flips the facing.
	 */
	static final int RIGHT = 1;
	static final int LEFT = -1;
	/**
	 * A single Random instance shared through the interface by all implementations.
	 */
	static final Random RANDOM = new Random();

	String getName();
	void setX(int x);
	int getX();
	void setY(int y);
	int getY();
	void setZ(int z);
	int getZ();
	void setLocation(int x, int y, int z);
	int getWidth();
	int getHeight();
	int getOffsetX();
	int getOffsetY();
	void setDirection(int direction);
	int getDirection();
	int changeOfDirection();
	void setAlive(boolean flag);
	boolean isAlive();
	void setVisible(boolean flag);
	boolean isVisible();
	void setFrame(int frame);
	int getFrame();
	void nextMotion(Stage stage);
	void reset(Stage stage);
	void suspend(Stage stage);
	void resume(Stage stage);
	void prepareSnapshot(Stage stage);
	void dispose();
	void playSound();
	void stopSound();
}
