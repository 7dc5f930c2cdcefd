/*
 * Holds one process-wide set of repository names; adding a duplicate name leaves it unchanged.
 */
package com.amazon.weblab.mobile.repository;

import java.util.HashSet;
import java.util.Set;

public class RepositoryFactory {
    public static Set<String> repositoryNames = new HashSet<>();
}
