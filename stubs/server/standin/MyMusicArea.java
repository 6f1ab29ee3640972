/*
 * Stand-in part for the my-music jobs J35-J38 (see Area).
 */
package standin;

class MyMusicArea extends Area {
}
