/*
 * Plain holder for a name, tel and type. Its fields have no @Expose, so a Gson that requires
 * @Expose skips them.
 */
package com.talrono.swm.bean;

/**
 * vcf话页信息
 * @see{@link MyPushVCFActivity}
 */
public class VCFBean{

    public String name;
    
    public String tel;
    
    public String type;
}
