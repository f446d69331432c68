package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void loadingOpensTheMainMenuWithFirstRunData() {
		controller = org.robolectric.Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		assertTrue(waitFor(Loading.class) != null);
		waitFor(GameMain.class);
		MyShared shared = MyShared.getShared(act);
		assertEquals(10, shared.getLifeTotal());
		assertTrue(shared.getSouLevel(1));
	}
}
