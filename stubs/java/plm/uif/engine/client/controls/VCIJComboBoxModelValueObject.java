// Stand-in for the UI engine's combo-box element (plm.uif.engine.client.controls.VCIJComboBoxModelValueObject): a shown name and a stored value.
package plm.uif.engine.client.controls;

public class VCIJComboBoxModelValueObject
{
	private String name;
	private String value;

	public VCIJComboBoxModelValueObject(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
