/*
 * Empty Serializable class; no fields are declared, so it holds nothing.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;

public class Photo_ implements Serializable
{
}
