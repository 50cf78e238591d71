package com.dorlavel.kungfubear.bean;

/**
 * 按摩师的评价
 */
public class MassagerErevaluationInfo   {

}
