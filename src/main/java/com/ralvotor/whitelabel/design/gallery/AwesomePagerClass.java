package com.ralvotor.whitelabel.design.gallery;

/**
 * The gallery pager a StoryView belongs to; StoryView only keeps it.
 */
public class AwesomePagerClass {
}
