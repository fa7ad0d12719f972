/*
 * Empty common supertype that the request body classes here extend.
 */
package com.dalnolia.pingche.network.body;

public class BaseBody {
}
