/*
 * Stand-in part for the app-level jobs J61-J65 (see Area).
 */
package standin;

class AppArea extends Area {
}
