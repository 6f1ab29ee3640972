/*
 * Stand-in part for the browse and search jobs J27-J34 (see Area).
 */
package standin;

class BrowseArea extends Area {
}
