/**
 * Restricts the whole storage package to the server side through the cutter side annotation.
 */
@GradleSideOnly(GradleSide.SERVER)
package ml.luxinfine.helper.storage;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;
