/*
 * Lets an implementor expose its FakePlayerContainer through a single getter.
 */
package ml.luxinfine.helper.utils.objects;

import com.gamerforea.eventhelper.fake.FakePlayerContainer;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

@GradleSideOnly(GradleSide.SERVER)
public interface IFakeProvider {
	FakePlayerContainer getFakePlayerManager();
}
