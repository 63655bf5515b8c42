/**
 * Marks this whole package as client-side only through GradleSideOnly.
 */
@GradleSideOnly(GradleSide.CLIENT)
package ml.luxinfine.helper.jei;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;
