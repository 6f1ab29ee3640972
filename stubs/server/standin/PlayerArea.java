/*
 * Stand-in part for the speaker home, player, volume and share jobs J22-J26 (see Area).
 */
package standin;

class PlayerArea extends Area {
}
