/*
 * Serializable class with an empty body; its instances carry no state.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;

public class Lists implements Serializable
{
}
