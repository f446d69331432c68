/*
 * Builds the activity itself instead of calling start(), waits up to 500 × 10 ms for Loading to
 * finish, then checks that the menu opens at 100 % with first-run data: 10 lives and stage 1 open.
 */
package com.ralreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void loadingOpensTheMainMenuWithFirstRunData() {
		controller = org.robolectric.Robolectric.buildActivity(CandyActivity.class).setup();
		act = controller.get();
		Loading loading = waitFor(Loading.class);
		for (int i = 0; i < 500 && !loading.isLoaded; i++)
			sleep(10);
		waitFor(GameMain.class);
		assertEquals(100, loading.progress);// the bar stops where it opens the menu
		MyShared shared = MyShared.getShared(act);
		assertEquals(10, shared.getLifeTotal());
		assertTrue(shared.getSouLevel(1));
	}
}
