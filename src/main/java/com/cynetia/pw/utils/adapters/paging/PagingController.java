package com.cynetia.pw.utils.adapters.paging;

/**********************************************************************************
 *
 *
 * Paging controller for lists and grids
 *
 **********************************************************************************
 */

public abstract class PagingController {

    /**
     * Algorithm should be:
     *
     * 1- On bottom scroll, check if it is possible to load more
     * 2- If possible, check if already loading. If yes, nothing to do
     * 3- If not, set loading to true and request more items.
     * 4- Once the page has been loaded, set the loading to false
     *
     */

    public abstract void reset();

    /**
     * Called by the owner once a requested page has arrived. This is step 4 above, and it lets the
     * next end-of-list scroll load again.
     */
    public abstract void onPageLoaded();

    /**
     * Called when the source has no more pages. Scroll-triggered loads stop until reset().
     */
    public abstract void onEndReached();

}
