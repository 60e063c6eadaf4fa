/*
 * Empty package-private class that declares no members and has no behaviour.
 */
package com.pririlia.connect;

class PlaceholderI {}
