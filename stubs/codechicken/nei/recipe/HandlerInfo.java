// Stand-in for NEI's handler info (the page look that a registerHandlerInfo message sets); the mod
// only probes that the class is there.
package codechicken.nei.recipe;

public class HandlerInfo {}
