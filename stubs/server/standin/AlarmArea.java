/*
 * Stand-in part for the alarm, reminder and sleep jobs J39-J41 (see Area).
 */
package standin;

class AlarmArea extends Area {
}
