/*
 * Stand-in part for the smart home, calls and messages jobs J51-J54 (see Area).
 */
package standin;

class SmartHomeArea extends Area {
}
