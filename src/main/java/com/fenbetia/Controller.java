/*
 * Holds one Logger, fetched for the Controller class when an instance is built.
 */
package com.fenbetia;

final class Controller {
    final Logger log = Logger.getLogger(Controller.class);
}
