/*
 * An AbstractMainActivity subclass that adds no members of its own.
 */
package com.miralin.launchnavigation;

public class ChooserActivity extends AbstractMainActivity
{
}
